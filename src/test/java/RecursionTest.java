/*
 * Drives the Recursion program end to end under JUnit. startProgram runs main once on the Swing
 * thread and finds the visible JFrame, the Recursion component inside it and its Content panel,
 * which every test shares as static state. Each test picks a demo by clicking its menu item by
 * label. It then checks either pixels of the Content image or fields of the current Drawable,
 * reaching private ones by reflection. Animated demos are polled with waitFor, and after each test
 * the About item is pressed, which the second test checks ends the running thread.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/*
 *  RecursionTest
 *
 *  Starts the program as main does, presses the real menu items
 *  and reads what the Content panel drew or the Drawable it holds.
 */
public class RecursionTest {
  static JFrame frame;
  static Recursion applet;
  static Recursion.Content content;

  @BeforeClass
  public static void startProgram() throws Exception {
    // invokeAndWait makes main build the window on the event thread and finish before the frames
    // are scanned.
    SwingUtilities.invokeAndWait(() -> Recursion.main(new String[0]));
    // If several visible JFrames exist, the last in getFrames order is kept; with none, frame
    // stays null and the next line throws.
    for (Frame f : Frame.getFrames()) {
      if (f instanceof JFrame && f.isVisible()) frame = (JFrame) f;
    }
    // Expects the Recursion component as child 0 of the frame's content pane and Content as child
    // 0 of its own.
    applet = (Recursion) frame.getContentPane().getComponent(0);
    content = (Recursion.Content) applet.getContentPane().getComponent(0);
  }

  @After
  public void stopAnimation() throws Exception {
    press("Who & What");
  }

  /**
   * Clicks the first item, scanning menus left to right, whose text equals label exactly; because
   * of invokeAndWait its action has run before press returns.
   */
  static void press(String label) throws Exception {
    JMenuBar mb = applet.getJMenuBar();
    for (int m = 0; m < mb.getMenuCount(); m++) {
      for (Component c : mb.getMenu(m).getMenuComponents()) {
        // Every component of each menu is cast unchecked, so each must be a JMenuItem.
        JMenuItem mi = (JMenuItem) c;
        if (mi.getText().equals(label)) {
          SwingUtilities.invokeAndWait(mi::doClick);
          return;
        }
      }
    }
    fail("no menu item " + label);
  }

  /**
   * Reads Content's private current field, the Drawable that the last menu choice installed.
   */
  static Object current() throws Exception {
    Field f = Recursion.Content.class.getDeclaredField("current");
    f.setAccessible(true);
    return f.get(content);
  }

  /**
   * The condition is tested before the deadline, so one already true passes at once; otherwise it
   * polls every 50 ms and fails with "timed out" once seconds*1000 ms have passed.
   */
  static void waitFor(BooleanSupplier done, int seconds) throws Exception {
    long end = System.currentTimeMillis() + seconds * 1000L;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
  }

  static int rgb(int x, int y) {
    return content.getImage().getRGB(x, y);
  }

  /**
   * The sampled row is 600/3+64-10 = 254; more than 20 black pixels on it count as drawn text.
   */
  static void assertAboutPage() {
    BufferedImage img = content.getImage();
    assertEquals(Color.white.getRGB(), img.getRGB(0, 0));
    int black = 0;
    for (int x = 0; x < img.getWidth(); x++) {
      if (img.getRGB(x, 600 / 3 + 64 - 10) == Color.black.getRGB()) black++;
    }
    assertTrue("no text", black > 20);
  }

  @Test
  public void startShowsWindowMenusAndAboutPage() {
    assertEquals("ICS4U: Recursion Studies", frame.getTitle());
    JMenuBar mb = applet.getJMenuBar();
    String[] menus = { "Pascal", "Flood Fill", "Maze", "Sudoku", "Chaos Game", "About" };
    assertEquals(menus.length, mb.getMenuCount());
    for (int m = 0; m < menus.length; m++) assertEquals(menus[m], mb.getMenu(m).getText());
    assertEquals(600, content.getImage().getWidth());
    assertAboutPage();
  }

  @Test
  public void aboutStopsRunningAnimationAndRedraws() throws Exception {
    press("Pascal's Triangle");
    // Keeps the old thread before About replaces the Drawable, then joins it for up to 10 s.
    Thread thread = content.thread;
    press("Who & What");
    thread.join(10000);
    assertFalse(thread.isAlive());
    assertAboutPage();
  }

  @Test
  public void pascalsTriangleDrawsBinomialRows() throws Exception {
    press("Pascal's Triangle");
    Object pascal = current();
    Method p = pascal.getClass().getDeclaredMethod("pascal", int.class, int.class);
    p.setAccessible(true);
    // C(9,4) = 126, and row 12 sums to 2^12 = 4096.
    assertEquals(126, p.invoke(pascal, 9, 4));
    int sum = 0;
    for (int c = 0; c <= 12; c++) sum += (Integer) p.invoke(pascal, 12, c);
    assertEquals(4096, sum);
    waitFor(() -> ((Recursion.PascalsNumbers) pascal).row > 3, 10);
    int white = 0;
    for (int x = 0; x < 60; x++) for (int y = 40; y < 80; y++) if (rgb(x, y) == Color.white.getRGB()) white++;
    assertTrue("no rows drawn", white > 0);
  }

  @Test
  public void pascalsCarpetDrawsOddCellsAsSierpinskiTriangle() throws Exception {
    press("Pascal's Carpet");
    Recursion.PascalsCarpet carpet = (Recursion.PascalsCarpet) current();
    for (int r = 0; r < 64; r++) {
      for (int c = 0; c < 64; c++) {
        // C(r,c) is odd exactly when c's bits are a subset of r's, e.g. r=5 (101): c=4 (100) is
        // odd, c=2 (010) is even.
        assertEquals(r + "," + c, c <= r && (c & r) == c, carpet.elements[r][c]);
      }
    }
    waitFor(carpet::finished, 120);
    // The pause lets the last repaint land after finished turns true.
    Thread.sleep(300);
    // Each odd cell must be exactly one white pixel in image row r, e.g. row 32 (100000) has odd
    // cells only at c=0 and c=32, so two white pixels; (600-r)/2 is the row's first cell,
    // C(r,0)=1.
    for (int r = 32; r < 599; r++) {
      int odd = 0, white = 0;
      for (int c = 0; c <= r; c++) if (carpet.elements[r][c]) odd++;
      for (int x = 0; x < 600; x++) if (rgb(x, r) == Color.white.getRGB()) white++;
      assertEquals("row " + r, odd, white);
      assertEquals(Color.white.getRGB(), rgb((600 - r) / 2, r));
    }
  }

  @Test
  public void floodFillsColourInsideOnly() throws Exception {
    // Each case is a menu label, fill colour, a point inside the shape and one outside; (300,300)
    // must also stay black.
    Object[][] cases = { { "Ellipse", Color.red, new Point(20, 20), new Point(5, 5) },
                         { "Shamrock", Color.green, new Point(170, 40), new Point(160, 25) },
                         { "Piecewise", Color.blue, new Point(30, 25), new Point(30, 45) } };
    for (Object[] c : cases) {
      press((String) c[0]);
      Point in = (Point) c[2], out = (Point) c[3];
      assertEquals((String) c[0], ((Color) c[1]).getRGB(), rgb(in.x, in.y));
      assertEquals((String) c[0], Color.black.getRGB(), rgb(out.x, out.y));
      assertEquals((String) c[0], Color.black.getRGB(), rgb(300, 300));
    }
  }

  // Seed 297 makes the first carve step go into the start corner, where
  // the generation used to stop with one wall broken.
  @Test
  public void mazeGenerationEndsWithPerfectMaze() throws Exception {
    // Replacing the shared Random before pressing makes generation repeatable.
    Recursion.Rand.r = new Random(297);
    press("DFS:Generation (8x8)");
    Recursion.MazeWorks mw = (Recursion.MazeWorks) current();
    waitFor(mw::finished, 60);
    Recursion.Maze maze = mw.maze;
    // Counting only east and south openings counts each opening once.
    int openings = 0;
    for (int x = 0; x < 8; x++) {
      for (int y = 0; y < 8; y++) {
        if (maze.getEast(maze.getCell(x, y)) != null) openings++;
        if (maze.getSouth(maze.getCell(x, y)) != null) openings++;
      }
    }
    // An 8x8 perfect maze is a spanning tree of 64 cells, so it has 63 openings.
    assertEquals(63, openings);
    ArrayList<Recursion.Cell> reached = new ArrayList<Recursion.Cell>();
    reached.add(maze.getCell(0, 0));
    // Breadth-first walk from (0,0); reaching all 64 cells with 63 openings proves the maze is
    // connected and has no loops.
    for (int i = 0; i < reached.size(); i++) {
      Recursion.Cell c = reached.get(i);
      for (Recursion.Cell n : new Recursion.Cell[] { maze.getEast(c), maze.getSouth(c), maze.getWest(c), maze.getNorth(c) }) {
        if (n != null && !reached.contains(n)) reached.add(n);
      }
    }
    assertEquals(64, reached.size());
  }

  @Test
  public void mazeTraversalPathFollowsOpenings() throws Exception {
    press("DFS:Traversal (8x8)");
    Recursion.MazeWorks mw = (Recursion.MazeWorks) current();
    Recursion.Maze maze = mw.maze;
    Recursion.Cell last = null;
    // Only yellow cells count as the path; each must be an open neighbour of the previous one,
    // starting at (0,0) and ending at (7,7).
    for (Recursion.Cell c : mw.solution) {
      if (c.getColor() != Color.YELLOW) continue;
      if (last == null) {
        assertEquals(maze.getCell(0, 0), c);
      } else {
        assertTrue(last + " to " + c, c == maze.getEast(last) || c == maze.getSouth(last)
                   || c == maze.getWest(last) || c == maze.getNorth(last));
      }
      last = c;
    }
    assertEquals(maze.getCell(7, 7), last);
    waitFor(mw::finished, 30);
    assertEquals(Color.YELLOW.getRGB(), rgb(45, 45));
  }

  @Test
  public void sudokuSolvesKeepsGivensAndSavesFrames() throws Exception {
    File dir = new File("Sudoku");
    // Clearing old frames means a later Sudoku1.gif must come from this run.
    if (dir.exists()) for (File f : dir.listFiles()) f.delete();
    press("9x9");
    Recursion.Sudoku sudoku = (Recursion.Sudoku) current();
    byte[][] givens = sudoku.solution.get(0);
    byte[][] solved = sudoku.solution.get(sudoku.solution.size() - 1);
    int kept = 0;
    for (int i = 0; i < 9; i++) {
      // Digits 1 to 9 set bits 1 to 9, so 0x3FE means each digit once; an empty 0 would set bit 0
      // and fail.
      int row = 0, col = 0, box = 0;
      for (int j = 0; j < 9; j++) {
        row |= 1 << solved[i][j];
        col |= 1 << solved[j][i];
        // i picks the box and j the cell in it, e.g. i=4, j=5 gives row 4, column 5.
        box |= 1 << solved[i / 3 * 3 + j / 3][i % 3 * 3 + j % 3];
        if (givens[i][j] != 0) {
          kept++;
          assertEquals(givens[i][j], solved[i][j]);
        }
      }
      assertEquals(0x3FE, row);
      assertEquals(0x3FE, col);
      assertEquals(0x3FE, box);
    }
    assertEquals(30, kept);
    // Waiting for the second file and frame > 2 means Sudoku0.gif is written before it is read.
    waitFor(() -> new File(dir, "Sudoku1.gif").exists() && sudoku.frame > 2, 20);
    BufferedImage saved = ImageIO.read(new File(dir, "Sudoku0.gif"));
    assertEquals(600, saved.getWidth());
    assertEquals(600, saved.getHeight());
  }

  @Test
  public void chaosGameDrawsTriangleOnThreeClickedCorners() throws Exception {
    press("Sierpinski Triangle");
    Recursion.ChaosGame game = (Recursion.ChaosGame) current();
    int[][] clicks = { { 300, 50 }, { 50, 550 }, { 550, 550 }, { 10, 10 } };
    for (int i = 0; i < clicks.length; i++) {
      // Before the third click the whole image must still be black, so two corners draw nothing.
      if (i == 2) {
        for (int x = 0; x < 600; x++) for (int y = 0; y < 600; y++) assertEquals(Color.black.getRGB(), rgb(x, y));
      }
      MouseEvent e = new MouseEvent(content, MouseEvent.MOUSE_CLICKED, 0, 0, clicks[i][0], clicks[i][1], 1, false);
      SwingUtilities.invokeAndWait(() -> content.dispatchEvent(e));
    }
    // The fourth click at (10,10) is ignored: only three clicks count and the third sets the last
    // vertex.
    assertEquals(new Point(550, 550), game.vertices[2]);
    assertEquals(3, game.timesClicked);
    waitFor(game::finished, 30);
    Thread.sleep(300);
    int red = 0, green = 0, blue = 0;
    for (int x = 0; x < 600; x++) {
      for (int y = 0; y < 600; y++) {
        int p = rgb(x, y);
        if (p == Color.black.getRGB()) continue;
        // integer halving may round a point up to two pixels below a corner
        assertTrue(x + "," + y, x >= 48 && x <= 550 && y >= 48 && y <= 550);
        if (p == Color.red.getRGB()) red++;
        if (p == Color.green.getRGB()) green++;
        if (p == Color.blue.getRGB()) blue++;
      }
    }
    assertTrue(red > 1000 && green > 1000 && blue > 1000);
  }
}

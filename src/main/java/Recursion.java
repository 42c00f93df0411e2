/*
 * Shows animated drawings of recursive and iterative algorithms in a Swing window, with a menu to
 * choose among them. main builds a JFrame, uses the Recursion applet as its content, and calls
 * init and start by hand. Each menu choice stops any running animation, installs a new Drawable in
 * the shared Content panel, and then either starts a frame thread or draws one frame. For every
 * frame, Content clears a fresh image to the Drawable's background and calls draw, which both
 * paints and advances the Drawable's state until finished() reports true. Mouse clicks go to the
 * current Drawable and draw one more frame.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Stack;

import javax.imageio.ImageIO;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class Recursion extends JApplet implements ActionListener {

  /**
   * Fixed 600x600 size used for the panel's preferred size and by every drawable that sizes or
   * maps its picture.
   */
  private static Dimension appDimen = new Dimension(600,600);
  /**
   * The one Content panel, created in init and then used by start and actionPerformed, so init
   * must run before either of them.
   */
  private static Content content;
  private static JFrame frame;
  private static String title = "ICS4U: Recursion Studies";
  /**
   * addMenuItem appends to whichever menu this holds, so init reassigns it before adding each
   * group of items.
   */
  private static JMenu menu;
  
 /*
  *  Create the windowing environment and fire up the main application.
  */
  public static void main(String[] args) { 
	      
    frame = new JFrame();
    frame.setTitle(title);
    // Closing the window ends the whole JVM, including any animation thread still running.
    frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e){System.exit(0);}
    });

    GraphicsConfiguration gc = frame.getGraphicsConfiguration();
    Rectangle rect = gc.getBounds();
    // Centres the frame on its screen; for example, a 1920x1080 screen gives a top-left corner of
    // (660, 240).
    frame.setLocation((rect.width-appDimen.width)/2, (rect.height-appDimen.height)/2);

    // create the Recursion object and add it to the frame.
    // Recursion is a JApplet, but we are going to use it as
    // an extended panel for the JFrame.
    //
    JApplet applet = new Recursion();
    applet.init(); // Note: normally a browser does this (note lowercase init() method
    frame.getContentPane().add(applet);
    // pack sizes the frame from the preferred size that Content sets to appDimen, plus the menu
    // bar.
    frame.pack();
    frame.setResizable(false);
    frame.setVisible(true);
    // start draws the initial About screen once, since no thread is started here.
    applet.start(); // Note: normally a browser does this (note lowercase start() method
  }
  
  public void init() {
    // create the container we will draw into. inner class
    //
    content = new Content();
    // The Content constructor reads appDimen and begins with an About drawable as current.
    getContentPane().add(content);

    // create the menus
    //
    JMenuBar mb = new JMenuBar();
    this.setJMenuBar(mb);
    menu = new JMenu("Pascal");
    mb.add(menu);
    this.addMenuItem("Pascal's Triangle");
    this.addMenuItem("Pascal's Carpet");

    menu = new JMenu("Flood Fill");
    mb.add(menu);
    this.addMenuItem("Ellipse");
    this.addMenuItem("Shamrock");
    this.addMenuItem("Piecewise");
    
    menu = new JMenu("Maze");
    mb.add(menu);
    this.addMenuItem("DFS:Generation (8x8)");
    this.addMenuItem("DFS:Generation (40x40)");
    this.addMenuItem("DFS:Traversal (8x8)");
    this.addMenuItem("DFS:Traversal (40x40)");
    
    menu = new JMenu("Sudoku");
    mb.add(menu);
    this.addMenuItem("9x9");
    
    menu = new JMenu("Chaos Game");
    mb.add(menu);
    this.addMenuItem("Sierpinski Triangle");
    
    menu = new JMenu("About");
    mb.add(menu);
    this.addMenuItem("Who & What");
  }

  /**
   * The action command is the visible label, and actionPerformed matches on that exact text, so
   * renaming a label needs the same change there.
   */
  private void addMenuItem(String label) {
    JMenuItem mi = new JMenuItem(label);
    mi.setActionCommand(label);
    menu.add(mi);
    mi.addActionListener(this);
    
  }
  public void start() {
    // Draws the current drawable once into a new image; repaint then puts that image on screen.
    content.createNewImage();
    content.repaint();
  }
  public void actionPerformed(ActionEvent ev) {
   String command = ev.getActionCommand();
    // stopThread waits for the old animation thread to exit before current is replaced, so that
    // thread never draws the new drawable.
    content.stopThread();

    if ("Pascal's Triangle".equals(command)) {
      content.current = new PascalsNumbers(30);
      // The argument is the pause between frames in milliseconds.
      content.startThread(200);
    } else if ("Pascal's Carpet".equals(command)) {
      content.current = new PascalsCarpet(appDimen);
      content.startThread(5);
    } else if ("Ellipse".equals(command)) {
      // Flood finishes in a single draw call, so it is drawn once here with no thread.
      content.current = new Flood(0);
      content.createNewImage();
      content.repaint();
    } else if ("Shamrock".equals(command)) {
      content.current = new Flood(1);
      content.createNewImage();
      content.repaint();
    } else if ("Piecewise".equals(command)) {
      content.current = new Flood(2);
      content.createNewImage();
      content.repaint();
    } else if ("DFS:Generation (8x8)".equals(command)) {
        // Arguments are height, width and mode; mode 0 animates generation step by step, and mode
        // 1 replays a traversal that the constructor has already computed.
        content.current = new MazeWorks(8,8,0);
        content.startThread(100);
    } else if ("DFS:Generation (40x40)".equals(command)) {
        content.current = new MazeWorks(40,40,0);
        content.startThread(5);
    } else if ("DFS:Traversal (8x8)".equals(command)) {
        content.current = new MazeWorks(8,8,1);
        content.startThread(100);
    } else if ("DFS:Traversal (40x40)".equals(command)) {
        content.current = new MazeWorks(40,40,1);
        content.startThread(5);
    } else if ("9x9".equals(command)) {
      content.current = new Sudoku();
      content.startThread(100);
    } else if ("Sierpinski Triangle".equals(command)) {
      // ChaosGame draws nothing until it has three clicks, so the thread keeps redrawing a blank
      // frame every second until then.
      content.current = new ChaosGame(appDimen);
      content.startThread(1000);
    } else if ("Who & What".equals(command)) {
      content.current = new About(appDimen);
      content.createNewImage();
      content.repaint();
    }
  }
  
 /*
  *  Drawable   
  *  
  *  An interface that defines the methods that a drawing Object
  *  needs to have in order to work with the Content delegate.
  */
  public interface Drawable {
    /**
     * Interface fields are implicitly static and final, so these colours and this Random are
     * shared by every implementer; About and ChaosGame declare their own colour fields, which hide
     * these.
     */
    Color  fgColor  = Color.white;
    Color  bgColor  = Color.black;
    Color[] palette = { Color.red, Color.green, Color.blue };
    Random random   = new Random();
    
    /**
     * Called once per frame on a freshly cleared image, so each call must repaint the whole scene
     * and advance one step.
     */
    void  draw(BufferedImage img);
    Color getBackgroundColor();
    void  setMouseEvent(MouseEvent e);
    boolean finished();   // returns true if draw() is finished
    void  setCompleted(); // forces draw() to finish early
    void  saveImage(BufferedImage bi);
  }

 /* 
  *  Content 
  *
  *  JPanel that holds the image being displayed.
  *  This is also the delegate for the active Drawable object.
  */
  public class Content extends JPanel implements Runnable{
    /**
     * Replaced by createNewImage on every frame; paintComponent shows whatever image this refers
     * to at that moment.
     */
    private BufferedImage img;
    private Graphics2D drawImg;
    /**
     * Assigned directly by the outer class's actionPerformed, which is allowed because Content is
     * an inner class.
     */
    private Drawable current;
    int sleep = 500;
    int defaultSleep = sleep;
    /**
     * Volatile so that a worker thread sees stopThread clearing the field or startThread replacing
     * it; run exits once the field no longer refers to that thread.
     */
    public volatile Thread thread;
    boolean nothingElse;
    int imageNum = 0;
    
    /**
     * The first image is made at appDimen size because the panel has no layout size yet when it is
     * constructed.
     */
    public Content() {
      current = new About(appDimen);
      
      img = new BufferedImage(appDimen.width, appDimen.height, BufferedImage.TYPE_INT_RGB);
      drawImg = img.createGraphics();
      setPreferredSize(appDimen);
      MouseListener mouseListener = new MouseAdapter() {
              public void mouseClicked(MouseEvent e) {
                // The click reaches the drawable before the frame is drawn, so, for example,
                // ChaosGame records a vertex that the following draw can use.
                current.setMouseEvent(e);
                // nextFrame runs here on the event thread, and it is synchronized so it cannot
                // overlap a frame being drawn by the animation thread.
                nextFrame();
                repaint();
              }
      };
      addMouseListener(mouseListener);
      setVisible(true);
      requestFocus();
    }
    
    // Start a thread which will animate the drawing...
    //
    public void startThread(int sleep) {
      // Kill any existing thread first
      thread = null;
      this.sleep = sleep;
      // Replacing the field ends any older run loop at its next check, but without waiting for it;
      // actionPerformed calls stopThread first, which does wait.
      thread = new Thread(this);
      thread.start();
    }
    
    // end thread which will blast out drawing
    public void stopThread() {
      Thread old = thread;
      thread = null;
      // interrupt wakes the old thread from Thread.sleep so it rechecks the field at once, and
      // join blocks until that thread has left run.
      if (old != null) { old.interrupt(); try { old.join(); } catch (InterruptedException e) {  } }
    }    

    // draw the next frame, unless the drawing is already finished
    public synchronized void nextFrame() {
      // Once the drawing is finished, a click or a loop pass leaves the image unchanged.
      if (!current.finished()) createNewImage();
    }
    public void createNewImage() {
	try{
      // The image takes the panel's current size; a zero width or height makes this constructor
      // throw IllegalArgumentException, which the empty catch absorbs, leaving img pointing at the
      // previous image.
      img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
      drawImg = img.createGraphics();
      drawImg.setBackground(current.getBackgroundColor());
      // clearRect fills with the background colour set on the line above, giving each draw a blank
      // canvas.
      drawImg.clearRect(0,0,getWidth(), getHeight());
      current.draw(img); 
	} catch (IllegalArgumentException e){
	  
	}
    }
    
    public BufferedImage getImage() {
      return img;
    }
    
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2D = (Graphics2D) g;
      // Only copies the finished off-screen image, so painting never calls draw itself.
      g2D.drawImage(getImage(), 0, 0, this);
    }
    
    /**
     * A new pause takes effect from the run loop's next sleep.
     */
    public void setSleep(int s){
      sleep = s;
    }
    
    // The run must be thread safe (i.e. running in one thread must 
    // not interfere with running in another) so if things are added
    // here, added them very carefully.
    public void run(){
      // Note: The following line is used to make the thread 
      //       "safe" to execute multiple times.
      //
      Thread thisThread = Thread.currentThread();

      // while we haven't been told to stop and the drawing
      // isn't finished, draw the next frame...
      while (thread == thisThread && !current.finished()){ 

        // Drawing, scheduling a repaint, then letting the drawable save the frame; only Sudoku and
        // MazeWorks write files in their saveImage.
        nextFrame(); 
	repaint();
        saveImage(img);
        // take a break between frames
        try { 
        	// An interrupt from stopThread lands here and is absorbed, and the loop condition then
        	// ends the thread.
        	Thread.sleep(sleep);}
        catch (InterruptedException e) {  }
      }
    }
    
    public void saveImage(BufferedImage bi){
      current.saveImage(bi);
    }
  }

  /**
   * Maps world coordinates in a square onto pixels, with y flipped so that larger y values are
   * drawn higher on the screen.
   */
  public class Plane2D{
    int width;
    int height;
    
    // Note: These settings map the drawing area into
    //       a 20x20 square with the origin in the 
    //       middle. To change this mapping, change
    //       the minimum and maximum values stored
    //       below when constructing a new object.
    //       
    double maxX = 10.0;
    double minX = -10.0;
    double maxY = 10.0;
    double minY = -10.0;
    /**
     * domain and range are computed once from the default limits when the object is built, so
     * changing a limit later leaves them stale.
     */
    double domain = maxX-minX;      
    double range  = maxY-minY;
    
    public int scrX(double x) {
      // With a width of 600, x = 0 maps to (0+10)*600/20 = 300 and x = -10 maps to 0.
      return (int)((x - minX) * width/domain);
    }

    public int scrY(double y) {
      // With a height of 600, y = 10 maps to row 0 at the top and y = -10 maps to 600.
      return (int)((maxY - y) * height/range);
    }
    
    public Plane2D(Dimension appDimen){
      this.width = appDimen.width;
      this.height = appDimen.height;
    }
  
    /**
     * Converts the points in list order; an empty list gives an empty polygon.
     */
    protected Polygon listToPolygon(ArrayList<Point2D> list){
      Polygon polygon = new Polygon();
      
      Iterator<Point2D> it = list.iterator();
      while (it.hasNext()){
        Point2D p = it.next();
        polygon.addPoint(scrX(p.getX()),scrY(p.getY()));
      }
      return polygon;
    }
  }
  
  // this is the statement of purpose and explaination of what is 
  // going on with this particular framework.
  public class About extends Plane2D implements Drawable {
    /**
     * These hide the interface colours, giving About a white background with black text.
     */
    private Color bgColor = Color.white;
    private Color fgColor = Color.black;
    boolean completed;
    
    public About(Dimension appDimen){
      super(appDimen);
    }

    public void draw(BufferedImage img) {
      Graphics2D g = img.createGraphics();

      g.setBackground(getBackgroundColor());
      g.setColor(fgColor);
      
      String str = "ICS4U ACES";
      g.setFont(new Font("Arial", Font.BOLD, 24));
      FontMetrics fm = g.getFontMetrics();
      Rectangle2D area = fm.getStringBounds(str,g);      
      // Each line is centred horizontally; for example, a 200-pixel string on a 600-pixel width
      // starts at (600-200)/2 = 200.
      g.drawString(str,(int)(width - area.getWidth())/2,height/3);
      
      str = "Recursion Framework";
      g.setFont(new Font("Arial", Font.BOLD, 36));
      fm = g.getFontMetrics();
      area = fm.getStringBounds(str,g);      
      g.drawString(str,(int)(width - area.getWidth())/2,(height/3)+64);
      
      str = "Animated Renderings of Various Recursive Algorithms";
      g.setFont(new Font("Arial", Font.BOLD, 16));
      fm = g.getFontMetrics();
      area = fm.getStringBounds(str,g);      
      g.drawString(str,(int)(width - area.getWidth())/2,(height/3)+120);

   }
    
    public Color getBackgroundColor() { return bgColor; }
    
    public void setMouseEvent(MouseEvent e) {}
    
    /**
     * Always true, so a click never redraws this screen, and setCompleted has no effect on the
     * result.
     */
    public boolean finished() {
      return true;
    }
    
    public void setCompleted() {
      completed = true;
    }
    
    public void saveImage(BufferedImage bi){
    }
  }

 /*
  *  PascalsNumbers
  *  
  *  Displays rows of Pascal's Triangle
  */

  public class PascalsNumbers implements Drawable {
    /**
     * rows is the number of rows to show; row is the highest row index drawn on the next frame.
     */
    private int rows;
    int row;
    boolean completed;
        
    public PascalsNumbers(int rows){
      this.rows = rows;
      // Starting at 1 means the first frame already shows rows 0 and 1.
      row = 1;
    }
    
   /*
    *  draw  
    *
    *  Draws one row of Pascal's triangle each time that it is called
    *  until the maximum number of rows has been filled.
    */
    public void draw(BufferedImage img) {
      Graphics2D g = img.createGraphics();
      
      g.setColor(fgColor);
      int fontSize = 10;
      g.setFont(new Font("Courier", Font.BOLD, fontSize*2));
      g.drawString("The first "+rows+" rows of Pascal's Triangle...", 0, 25);
      g.setFont(new Font("Courier", Font.BOLD, fontSize));
      // All rows up to row are redrawn on every frame because every frame starts on a blank image.
      for (int r=0; r<=row; r++){
        for (int c=0; c<=r; c++){
          // Text positions are x = 20 + 50c and y = 40 + 18r, since 9*10/5 = 18.
          g.drawString(Integer.toString(pascal(r,c)),20+c*50,40+r*9*fontSize/5);
        }
      }
      // With rows = 30, the frame that draws rows 0 to 29 raises row to 30 and sets completed,
      // after 29 frames in all.
      completed = ++row>=rows;
    }

    private int pascal(int r, int c){
      // Recursive binomial coefficient by Pascal's rule; for example, pascal(2,1) = pascal(1,0) +
      // pascal(1,1) = 2. Shared subproblems are recomputed, so the call count grows with the value
      // itself.
      if (c==0||r==c) return 1;
      return pascal(r-1,c-1)+pascal(r-1,c);
    }

    public Color getBackgroundColor() { return bgColor; }
    
    public void setMouseEvent(MouseEvent e) {}
    
    public boolean finished() {
      return completed;
    }
    
    public void setCompleted() {
      completed = true;
    }
    public void saveImage(BufferedImage bi){}
  }
  
 /*
  *  PascalsCarpet
  *
  * Builds Pascal's triangle modulo 2 (each cell is true when the
  * number there is odd) and draws the odd cells row by row.
  */
  
  public class PascalsCarpet implements Drawable {
    int width;
    int height;
    int row;
    boolean completed;
        
    /**
     * elements[r][c] is true exactly when the binomial coefficient C(r,c) is odd.
     */
    boolean elements[][];
    public PascalsCarpet(Dimension appDimen){
      width = appDimen.width;
      height = appDimen.height;
      this.row = 2;
      // The table is square with one row per pixel of height, so a 600-pixel panel gives 600 rows.
      this.elements = new boolean[height][height];
      
      // Rows 0 and 1 are seeded here because the loop below starts at row 2 and reads the row
      // above.
      elements[1][1] = true; elements[1][0] = true;
      elements[0][0] = true;
      for (int r=2; r<height; r++){
        elements[r][r] = true; elements[r][0] = true;
        for (int c=1; c<r; c++){
          
          // The parity of a sum is the XOR of the parities; for example, row 2 gives
          // elements[1][0] ^ elements[1][1] = false, matching C(2,1) = 2, which is even.
          elements[r][c] = elements[r-1][c-1] ^ elements[r-1][c];
        }
      }
    }
    
   /*
    *  draw  
    *
    *  Draws one row of Pascal's triangle each time that it is called
    *  until the maximum number of rows has been filled.
    */
    public void draw(BufferedImage img) {
      Graphics2D g = img.createGraphics();
      
      g.setColor(fgColor);
      
      int fontSize = 10;
      g.setFont(new Font("Courier", Font.BOLD, fontSize*2));
      g.drawString("The first "+height+" rows of Pascal's Triangle...", 30, 25);
      g.setFont(new Font("Courier", Font.BOLD, fontSize));
      for (int r=0; r<row; r++){
        // Each row r is drawn as single pixels at y = r, centred; with a width of 600 and r = 100,
        // the offset is 250, so the row spans x = 250 to 350.
        int offset = (width-r)/2;
        for (int c=0; c<=r; c++){
          if (elements[r][c]==true) { 
            g.drawLine(offset+c,r,offset+c,r);
          }
        }
      }
      row++;
      // The last frame drawn has row == height, so index height-1 is the deepest row read; after
      // that, completed stops further calls before an out-of-range row.
      completed = (row>height);
    }
    
    public Color getBackgroundColor() { return bgColor; }
    
    public void setMouseEvent(MouseEvent e) {}
    
    public boolean finished() {
      return completed;
    }
    
    public void setCompleted() {
      completed = true;
    }
    public void saveImage(BufferedImage bi){}
  }

 /*
  *  Flood
  *
  *  Flood fills shapes
  */

  public class Flood implements Drawable {
    int which;
    boolean completed;
    Color fillColor;
    Color borderColor;
    /**
     * Refers to the image being drawn, so floodFill reads and writes pixels in the frame on
     * screen.
     */
    BufferedImage imgCopy;
    
    public Flood(int which){
      this.which = which;
    }
    
   /*
    *  draw  
    *
    *  dispatches to flood fill selected shape.
    */
    public void draw(BufferedImage img) {
      Graphics2D g = img.createGraphics();
      imgCopy = img;

      // Borders use the interface foreground (white), and the fill stops at this exact colour.
      borderColor = fgColor;
      g.setColor(borderColor);
      
      // which selects the shape: 0 is an ellipse, 1 is four open arcs, and 2 is two cubic curves;
      // each case sets its fill colour before filling from a seed point.
      switch(which){
        case 0: { fillColor = Color.red;
        		  g.draw(new Ellipse2D.Double(10, 10, 50, 20));
                  floodFill(35,20);
                  break; }        
        case 1: { fillColor = Color.green;
		          g.draw(new Arc2D.Double(160,30,20,20,270,270,Arc2D.OPEN));
		          g.draw(new Arc2D.Double(140,30,20,20,0,270,Arc2D.OPEN));
		          g.draw(new Arc2D.Double(140,50,20,20,90,270,Arc2D.OPEN));
		          g.draw(new Arc2D.Double(160,50,20,20,180,270,Arc2D.OPEN));
		          floodFill(160,50);
                  break; }
        case 2: { fillColor = Color.blue;
        		  g.draw(new CubicCurve2D.Double(10.0,10.0,20,5.0,40.0,5.0,50.0,10.0));
        		  g.draw(new CubicCurve2D.Double(50.0,10.0,40.0,50,20.0,50,10.0,10.0));
                  floodFill(35,20);
                  break; }
      }
      // The shape is filled completely in one call, so completed is set at once.
      completed = true;
    }

   /*
    *  floodFill(x,y)  
    *
    *  fill shape containing the given point.
    */  
    private void floodFill(int x, int y){
      // Recursion ends at pixels that are already filled or that match the border colour. The
      // region must be closed by border pixels, because getRGB throws for coordinates outside the
      // image. Each filled pixel keeps a call on the stack until its four neighbours return, so
      // the call depth grows with the area of the region.
      if (imgCopy.getRGB(x,y)==fillColor.getRGB() || 
          imgCopy.getRGB(x,y)==borderColor.getRGB()) return;
      // The pixel is marked before recursing so that neighbours treat it as filled and do not come
      // back to it.
      imgCopy.setRGB(x,y,fillColor.getRGB());
      // Neighbours are visited in the order east, south, north, west.
      floodFill(x+1,y);
      floodFill(x,y+1);
      floodFill(x,y-1);
      floodFill(x-1,y);
    }

    public Color getBackgroundColor() { return bgColor; }
    
    public void setMouseEvent(MouseEvent e) {}
    
    public boolean finished() {
      return completed;
    }
    
    public void setCompleted() {
      completed = true;
    }
    public void saveImage(BufferedImage bi){}
  }  

 /*
  *  Sudoku    
  *
  *  Solves Sudoku puzzles.
  */

  public class Sudoku implements Drawable {
    int colWidth;
    int rowHeight;
    /**
     * Index into solution of the snapshot shown by the next draw.
     */
    int frame;
    int imageNum=0;
    int hOffset = -10;
    int vOffset = 0;
    boolean completed;
    /**
     * Used only inside solve to track whether a call has just reached row 9.
     */
    boolean finished;
    
    /**
     * Grid snapshots in search order: the starting puzzle, then one entry for each digit placed
     * during the search.
     */
    ArrayList<byte[][]> solution = new ArrayList<byte[][]>();
    byte[][] model;
    
    public Sudoku(){
      model = new byte[][]
                    { { 5,3,0,0,7,0,0,0,0 },
                      { 6,0,0,1,9,5,0,0,0 },
                      { 0,9,8,0,0,0,0,6,0 },
                      { 8,0,0,0,6,0,0,0,3 },
                      { 4,0,0,8,0,3,0,0,1 },
                      { 7,0,0,0,2,0,0,0,6 },
                      { 0,6,0,0,0,0,2,8,0 },
                      { 0,0,0,4,1,9,0,0,5 },
                      { 0,0,0,0,8,0,0,7,9 } };

      // Cell pitch: 600/10 + 3 = 63 pixels in each direction.
      rowHeight  = appDimen.height/10+3;
      colWidth   = appDimen.width/10+3;
      solution.add(model);
      // The whole search runs here, before any frame is drawn; draw only replays the recorded
      // snapshots.
      solve(0,0);
      frame = 0;
      imageNum = 0;
    }
    
   /*
    *  draw  
    *
    *  displays the next solution frame to the sudoku.
    */
    public void draw(BufferedImage img) {
      Graphics2D g = img.createGraphics();
      
      g.setColor(fgColor);
      // Clears again with the graphics' background colour before drawing the grid.
      g.clearRect(0,0,appDimen.width,appDimen.height);
      int fontSize = 20;
      g.setFont(new Font("Courier", Font.BOLD, fontSize));

      // Box separators sit at 3.6 and 6.6 column widths; for example, (int)(3.6*63) - 10 + 4 =
      // 220.
      g.drawLine((int)(3.6*colWidth)+hOffset+4,(int)(0.3*rowHeight+vOffset),(int)(3.6*colWidth)+hOffset+4,(int)(9.3*rowHeight+vOffset)+12);
      g.drawLine((int)(6.6*colWidth)+hOffset+4,(int)(0.3*rowHeight+vOffset),(int)(6.6*colWidth)+hOffset+4,(int)(9.3*rowHeight+vOffset)+12);
      g.drawLine((int)(0.6*colWidth)-7,(int)(3.3*rowHeight+vOffset-2),
                 (int)(9.6*colWidth)+hOffset+4,(int)(3.3*rowHeight+vOffset-2));
      g.drawLine((int)(0.6*colWidth)-7,(int)(6.3*rowHeight+vOffset),
                 (int)(9.6*colWidth)+hOffset+4,(int)(6.3*rowHeight+vOffset));
      g.drawRect(5,5,appDimen.width+10,appDimen.height+10);
      // model is pointed at the snapshot for this frame, so after construction it no longer refers
      // to the search grid.
      model = solution.get(frame);
      for (int row=0; row<9; row++){
        for (int col=0; col<9; col++){
          // Digits are placed at (col+1)*63 - 10 across; empty cells are drawn as 0.
          g.drawString(Integer.toString(model[row][col]),(col+1)*colWidth+hOffset,(row+1)*rowHeight+vOffset);
        }
      }
      // completed becomes true on the frame that shows the last snapshot, so there is one frame
      // per entry in solution.
      completed = ++frame==solution.size();
    }
    
   /*
    *  checkRow(row,digit)  
    *
    *  returns true if digit is not in the given row.
    */
    private boolean checkRow(int row, int digit){
      // Row, column and box checks all read whatever grid model refers to at the time of the call.
      for (int col=0; col<9;col++){
        if (model[row][col]==digit) return false;
      }
      return true;
    }
    
   /*
    *  checkCol(col,digit)  
    *
    *  returns true if digit is not in the given column.
    */
    private boolean checkCol(int col, int digit){
      for (int row=0; row<9;row++){
        if (model[row][col]==digit) return false;
      }
      return true;
    }
    
   /*
    *  checkBox(row,col,digit)  
    *
    *  returns true if digit is not in the 3x3 
    *  box containing the row and column.
    */
    private boolean checkBox(int row, int col, int digit){
      // Rounds down to the box's top-left corner; for example, row 7 becomes 7/3*3 = 6.
      row = row/3*3; col = col/3*3;
      for (int r=0; r<3; r++){
        for (int c=0; c<3; c++){
          if (model[row+r][col+c]==digit) return false;
        }
      }
      return true;
    }
    
   /*
    *  solve(row,col)  
    *
    *  finds all possible solutions to the Sudoku.
    */
    private void solve(int row, int col){
      // finished is recomputed on every call: it turns true when a call reaches row 9 while it was
      // false, and any later call with a row below 9 sets it back to false.
      finished = row==9 && !finished;
      if (row<9){
        if (model[row][col]==0){
          // Tries digits 1 to 9 in order. Each legal digit goes into a new copy appended to
          // solution, and the search continues from the next cell. The loop carries on after the
          // recursive call returns, so snapshots include attempts that were later abandoned.
          for (int i=1; i<10; i++){
            if (checkRow(row,i)&&
                checkCol(col,i)&&
                checkBox(row,col,i)){
              model = insert(i,row,col);
              solution.add(model);
              next(row,col);
            }
          }
          // Unless finished is set, this cell is set back to 0 in whatever grid model now refers
          // to, before control returns to the caller.
          if (!finished) model[row][col] = 0;
        } else {
          next(row,col);
        }
      }
    }
    
    private byte[][] insert(int i, int row, int col){
      // Copies all 81 cells and then sets one, so each entry added to solution is its own array.
      byte newModel[][] = new byte[9][9];
      for (int r=0; r<9; r++){
        for (int c=0; c<9; c++){
          newModel[r][c] = model[r][c];
        }
      }
      newModel[row][col] = (byte)i;
      return newModel;
    }

    private void next(int row, int col){
      // Walks left to right and then moves to column 0 of the next row; for example, (3,8) goes to
      // (4,0), and row 9 stops the search at the top of solve.
      if (col<8){
        solve(row,col+1);
      } else {
        solve(row+1,0);
      }
    }
    
    public Color getBackgroundColor() { return bgColor; }
    
    public void setMouseEvent(MouseEvent e) {}
    
    public boolean finished() {
      return completed;
    }
    
    public void setCompleted() {
      completed = true;
    }
    
    public void saveImage(BufferedImage bi){
      try{
        // Frames are numbered from 0 in a Sudoku folder under the working directory; mkdirs
        // creates it if needed, and any failure is printed while the animation continues.
        File file = new File("Sudoku/Sudoku"+imageNum+".gif");
        file.getParentFile().mkdirs();
        imageNum++;
        ImageIO.write(bi,"gif",file);
      } catch (Exception e){System.out.println("Exception found: "+e);}
    }
  }

 /*
  *  ChaosGame 
  *
  *  Elementary Sierpinsky Triangle
  */

  public class ChaosGame implements Drawable {
    /**
     * Filled in click order by setMouseEvent, and only read once all three are set.
     */
    Point vertices[] = new Point[3];
    
    /**
     * Points plotted per frame; this grows tenfold after each drawn frame.
     */
    int nPoints = 10;
    final int MAXPOINTS = 1000000;
    
    int width;
    int height;
    
    Color fgColor;
    Color bgColor;
    int timesClicked;
    boolean completed;
    
    public ChaosGame(Dimension appDimen){
            this.width = appDimen.width; this.height = appDimen.height;
            timesClicked = 0;
      bgColor  = Color.black;      
      // ChaosGame has no setPreferredSize of its own, so this call sets the enclosing Recursion
      // applet's preferred size.
      setPreferredSize(new Dimension(width,height));
    }
    public void draw(BufferedImage drawTo) {
        // Until three vertices exist nothing is drawn, and because each frame starts blank, the
        // panel stays empty.
        if (timesClicked==3){
            Graphics2D g = drawTo.createGraphics();
            Point current = new Point(0,0);
            Random random = new Random();
            
            // Eight steps are taken without plotting; each step halves the distance to the figure,
            // so the start point's offset shrinks to 1/256 before plotting begins.
            for (int i=0; i<8; i++){
              int which = random.nextInt(3);   
              // Moves halfway to a randomly chosen vertex using integer division; for example,
              // (0,0) toward (300,100) gives (150,50).
              current = new Point((current.x+vertices[which].x)/2,
                                  (current.y+vertices[which].y)/2);
            }
            for (int i=0; i<nPoints; i++){
                int which = random.nextInt(3);   
                current = new Point((current.x+vertices[which].x)/2,
                                    (current.y+vertices[which].y)/2);
                // Each point takes the palette colour of the vertex it moved toward.
                g.setColor(palette[which]);
                g.drawLine(current.x,current.y,current.x,current.y);
              }
            // Counts run 10, 100, and so on up to 100000; after that frame nPoints equals
            // MAXPOINTS, and finished stops the thread.
            nPoints *= 10;
          } 
    } 
    public Color getBackgroundColor() { return bgColor; }
    
    public void setMouseEvent(MouseEvent e) { 
      // Clicks after the third are ignored.
      if (timesClicked<3){
        vertices[timesClicked] = new Point(e.getX(),e.getY());
        timesClicked++;
      }
    }
    public boolean finished() {
      // Exact equality holds because repeated multiplication by 10 from 10 reaches 1,000,000
      // exactly.
      if (nPoints==MAXPOINTS) return true;
      return false;
    }
    
    public void setCompleted() {
      completed = true;
    }
    public void saveImage(BufferedImage bi){}
  }

 /*
  *  Maze 
  *
  *  Generates a maze by depth-first search and recursively traverses it
  */

 public class MazeWorks implements Drawable {
    private int rows;
    private int cols;
    private int which;
    private int imageNum;
    /**
     * Number of traversal cells shown on the next frame in mode 1.
     */
    private int move;
    int row;
    boolean completed;
    /**
     * scale is the cell size in pixels and spacing is the margin; the constructor resets both from
     * the panel size.
     */
    int scale=10;
    int mazeWidth;
    int mazeHeight;
    int spacing=8;
    int fps = 25;
    /**
     * Cells on the current generation path, popped to backtrack when the current cell cannot
     * advance.
     */
    public Stack<Cell> stack = new Stack<Cell>();
    /**
     * Every cell the traversal entered, in order, including dead ends later coloured gray.
     */
    ArrayList<Cell> solution = new ArrayList<Cell>();
    public Maze maze;
    Cell start;
    Cell end;
    /**
     * c is the current generation cell and nextC is the cell being moved to.
     */
    Cell c;
    Cell nextC;
    /**
     * The image for the current frame, read by Cell.drawCell through this object.
     */
    BufferedImage bi;
        
    public MazeWorks(int mazeHeight, int mazeWidth, int which){
      this.mazeHeight = mazeHeight;
      this.mazeWidth = mazeWidth;
      maze = new Maze(mazeWidth,mazeHeight);
      // An 8-cell maze gives scale 75 and spacing 7; a 40-cell maze gives scale 15 and spacing 1.
      scale = appDimen.width/mazeHeight;
      spacing = scale/10;
      this.which = which; 
      // Start and end flags stop generation from advancing out of those cells, and drawCell leaves
      // their outer walls open.
      maze.getCell(mazeWidth-1,mazeHeight-1).setEnd();
      maze.getCell(0,0).setStart();
      // Generation begins at a random cell, and the first carve is done here, so the stack is not
      // empty when makeMaze first runs.
      c = maze.getCell(Rand.randomInt(mazeWidth),Rand.randomInt(mazeHeight));
      c.setVisited();
      nextC = c.randomNeighbor();
      nextC.setVisited();
      c.breakWall(nextC);
      stack.push(c);
      c = nextC;
      // Mode 1 finishes generation without drawing, clears the visited flags, and records a full
      // traversal for draw to replay.
      if (which==1){
    	while (!completed) makeMaze();
    	completed = false;
    	for (int r=0; r<maze.height; r++){
    		for (int c=0; c<maze.width;c++){
    			// getCell takes (x, y), and the loop variable c here hides the field c; for the
    			// square mazes built from the menu, these loops cover every cell.
    			maze.getCell(r,c).resetVisited();
    		}
    	}
    	start = maze.getCell(0, 0); end = maze.getCell(maze.width-1, maze.height-1);
        traverseMaze(start);
      }
    }
    
   /*
    *  draw  
    *
    *  Draws the maze, then either the next generation step
    *  or the traversal so far.
    */
    public void draw(BufferedImage img) {
      Graphics2D g = img.createGraphics();
      
      g.setColor(fgColor);
      g.setPaint(Color.YELLOW);
      bi = img;

      // Mode 1 redraws the walls, then the first move recorded cells as circles in their colours:
      // yellow on the path and gray for dead ends.
      if (which!=0) {
        maze.drawMaze(this);
        for (int i=0; i<move; i++){
          Cell c = solution.get(i);
          g.setPaint(c.getColor());
          g.fillArc(c.getX()*scale+spacing+1, c.getY()*scale+spacing+1, scale-2, scale-2,0,360);
        }
        // With three recorded cells, frames show 0, 1, 2 and then 3 cells, and completed is set on
        // that fourth frame.
        completed = move++==solution.size();
      } else {
        maze.drawMaze(this);
        makeMaze();
        // The circle is inset one pixel inside the cell walls and marks the current generation
        // cell.
        g.fillArc(c.getX()*scale+spacing+1, c.getY()*scale+spacing+1, scale-2, scale-2,0,360);
        // When generation ends, the current-cell marker is painted over in black and a yellow
        // marker is placed on the start cell at (0,0).
        if (completed){
          System.out.println("Finished");
          maze.drawMaze(this);
          g.setPaint(Color.BLACK);
          g.fillArc(c.getX()*scale+spacing+1, c.getY()*scale+spacing+1, scale-2, scale-2,0,360);
          g.setPaint(Color.YELLOW);
          g.fillArc(spacing+1, spacing+1, scale-2, scale-2, 0, 360);
        }
      }
    }

    private void makeMaze(){
      // Each call makes one step, so every frame shows one carve or one backtrack. Generation
      // carries on while the stack holds cells or the current cell still has an unvisited
      // neighbour. Start and end cells never advance, so they always end up as leaves.
      if (!stack.isEmpty() || !c.isDeadEnd()){
        if (!c.isDeadEnd() && !c.isEnd() && !c.isStart()){
          nextC = c.randomNeighbor(); nextC.setVisited();
          c.breakWall(nextC);
          stack.push(c);
          c = nextC;
        } else {
          nextC = stack.pop();
          c = nextC;
        }
      } else {
        completed = true;
      }
    }
    
    private boolean traverseMaze(Cell cell){
      // Depth-first search trying east, south, west and north; null means a wall or the edge.
      // Visited cells are refused, so each cell is entered at most once. Cells keep yellow only on
      // the path that reaches end, and are coloured gray when every direction fails.
      if (cell==null || cell.getVisited()) return false;
      cell.setColor(Color.YELLOW); solution.add(cell); cell.setVisited();
      // equals compares coordinates, using the Cell overload because end is declared as a Cell.
      if (cell.equals(end)) return true;
      if (traverseMaze(maze.getEast(cell))) return true;
      if (traverseMaze(maze.getSouth(cell))) return true;
      if (traverseMaze(maze.getWest(cell))) return true;
      if (traverseMaze(maze.getNorth(cell))) return true;
      cell.setColor(Color.GRAY); return false;
    }
    
    public Color getBackgroundColor() { return bgColor; }
    
    public void setMouseEvent(MouseEvent e) {}
    
    public boolean finished() {
      return completed;
    }
    
    public void setCompleted() {
      completed = true;
    }

    public void saveImage(BufferedImage bi){
      try{
        // Frames are numbered from 0 in a MazeWorks folder under the working directory, and any
        // write failure is printed.
        File file = new File("MazeWorks/MazeWorks"+imageNum+".gif");
        file.getParentFile().mkdirs();
        imageNum++;
        ImageIO.write(bi,"gif",file);
      } catch (Exception e){System.out.println("Exception found: "+e);}
    }
  }

  /**
   * Holds the grid of cells, answers which neighbour is reachable through an open wall, and draws
   * all cells.
   */
  public class Maze {
    // the point of origin (x=0,y=0) is at the top-left corner
    private ArrayList<ArrayList<Cell>> m = new ArrayList<ArrayList<Cell>>();
    private int width;
    private int height;
    
    public Maze(int width, int height){
      this.width=width;
      this.height=height;
      initMaze();
      setNeighbors();
    }
    
    private void initMaze(){
      for (int y=0; y<height; y++){
        // Rows are indexed by y and cells within a row by x, matching getCell(x, y).
        m.add(new ArrayList<Cell>());
        for (int x=0; x<width; x++){
          m.get(y).add(new Cell(x,y));
        }
      }
    }
    
    private void setNeighbors(){
      for (int y=0; y<height; y++){
        for (int x=0; x<width; x++){
          // Orthogonal neighbours only: two for a corner cell, three for an edge cell, four
          // otherwise.
          ArrayList<Cell> n = new ArrayList<Cell>();
          Cell c = getCell(x,y);
          if (y!=0) n.add(getCell(x,y-1)); 
          if (y!=height-1) n.add(getCell(x,y+1));
          if (x!=0) n.add(getCell(x-1,y)); 
          if (x!=width-1) n.add(getCell(x+1,y));
          c.setNeighbors(n);
        }
      }
    }

    public Cell getCell(int x, int y){
      return m.get(y).get(x);
    }

    public Cell getEast(Cell cell){
      // Checks this cell's own wall flag, which agrees with the neighbour's flag because breakWall
      // clears both sides.
      if (cell.getX()==width-1 || cell.getEastWall()) return null;
      return getCell(cell.getX()+1, cell.getY());
    }

    public Cell getSouth(Cell cell){
      if (cell.getY()==height-1 || cell.getSouthWall()) return null;
      return getCell(cell.getX(), cell.getY()+1);
    }

    public Cell getWest(Cell cell){
      if (cell.getX()==0 || cell.getWestWall()) return null;
      return getCell(cell.getX()-1, cell.getY());
    }

    public Cell getNorth(Cell cell){
      if (cell.getY()==0 || cell.getNorthWall()) return null;
      return getCell(cell.getX(), cell.getY()-1);
    }
    
    public void drawMaze(MazeWorks mw){
      // Each cell draws its own remaining walls, so a wall shared by two cells may be drawn twice
      // on the same pixels.
      for (ArrayList<Cell> a:m){
        for (Cell c:a){
          c.drawCell(mw);
        }
      }
    }
  }
             
  public class Cell {
    /**
     * All four walls start closed; generation opens them in pairs through breakWall.
     */
    private boolean visited = false; private boolean start=false; private boolean end=false;
    private ArrayList<Cell> neighbors;
    private boolean northWall=true; private boolean eastWall=true; private boolean southWall=true; private boolean westWall=true;
    private int x; private int y;
    private Color color;

    public Cell(int x, int y){this.x=x; this.y=y;}

    public void setVisited(){ visited=true;}
    public void setColor(Color color){ this.color=color;}
    public void resetVisited(){ visited=false;}
    public boolean isEnd(){return end;}
    public boolean isStart(){return start;}
    public void setStart(){start=true;}
    public void setEnd(){end=true;}
    public int getX(){ return x;}
    public int getY(){ return y;}
    public boolean getEastWall(){return eastWall;}
    public boolean getWestWall(){return westWall;}
    public boolean getNorthWall(){return northWall;}
    public boolean getSouthWall(){return southWall;}
    public boolean getVisited(){ return visited;}
    public Color getColor(){ return color;}
    public void setNeighbors(ArrayList<Cell> n){ neighbors=n;}
    /**
     * True when every neighbour has been visited, and also for an empty neighbour list.
     */
    public boolean isDeadEnd(){
      Iterator<Cell> it = neighbors.iterator(); while (it.hasNext()){
        Cell c = it.next(); if (!c.visited) return false;
      }
      return true;           
    }
    private ArrayList<Cell> availableNeighbors(){
      ArrayList<Cell> list = new ArrayList<Cell>();
      for (Cell c:neighbors){
        if (!c.visited) list.add(c);
      }
      return list;
    }
    // overloaded
    public boolean equals(Cell other){
      // Takes a Cell rather than Object, so this overloads rather than overrides Object.equals and
      // is chosen only for arguments typed as Cell.
      if (getX()==other.getX() && getY()==other.getY()) return true;
      return false;
    }
    
    public Cell randomNeighbor(){
      // Picks uniformly among unvisited neighbours; with none, pickRandom's nextInt(0) throws,
      // which is why makeMaze checks isDeadEnd first.
      return (Cell)Rand.pickRandom(availableNeighbors());
    }
    public String toString(){ return "("+x+","+y+")";}
    public void breakWall(Cell n){
      // Opens the shared wall on both cells, so a move east from one cell matches a move west from
      // the other.
      if (x==n.x){
        if (y<n.y){southWall=false; n.northWall=false;}
        if (y>n.y){northWall=false; n.southWall=false;}
      } else if (y==n.y) {
        if (x<n.x){eastWall=false; n.westWall=false;}
        if (x>n.x){westWall=false; n.eastWall=false;}
      }
    }
    public void drawCell(MazeWorks mw){
      int originx = mw.spacing+x*mw.scale;
      int originy = mw.spacing+y*mw.scale;
      BufferedImage bi = mw.bi;
      Graphics2D g = bi.createGraphics();
      // A cell with all four walls is outlined as a rectangle; otherwise each remaining wall is
      // drawn as a line, except the start's north wall and the end's south wall.
      if (northWall && southWall && eastWall && westWall){
        g.drawRect(originx, originy, mw.scale, mw.scale);              
      } else {
        if (northWall && !start) g.drawLine(originx, originy, originx+mw.scale, originy);
        if (southWall && !end) g.drawLine(originx, originy+mw.scale, originx+mw.scale, originy+mw.scale);
        if (eastWall) g.drawLine(originx+mw.scale, originy, originx+mw.scale, originy+mw.scale);
        if (westWall) g.drawLine(originx, originy, originx, originy+mw.scale);
      }
    }
  }
  
  public static class Rand{
    /**
     * One Random shared by every maze, so each maze built gets a different layout.
     */
    static Random r = new Random();
    public static int randomInt(int x){ return r.nextInt(x);}
    /**
     * Uniform pick by index; an empty list makes nextInt(0) throw IllegalArgumentException.
     */
    public static Object pickRandom(ArrayList al){ return al.get(randomInt(al.size()));}
  }  
}

package talderix.client;

import talderix.client.animation.AnimatedPiece;
import talderix.client.animation.Animator;
import talderix.client.animation.Explosion;
import talderix.client.dialogs.About;
import talderix.client.dialogs.ConnectionDialog;
import talderix.client.dialogs.HostPort;
import talderix.client.dialogs.LoadingInfo;
import talderix.client.dialogs.RoleSelectionDialog;
import talderix.client.infopanels.PieceInfoPanel;
import talderix.communication.client.ServerAmbassador;
import talderix.game.dke.Def;
import talderix.util.CommandLineProperties;
import talderix.util.JavaVersion;
import talderix.util.VersionNumber;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Main client window. It receives server callbacks through Client, drives explosion animations
 * through Animator, and keeps the client-side view of every piece, its action queue and the action
 * ids the server has issued.
 */
public class Game extends JFrame implements Client, Animator {
  private String gameTitle;
  
  /**
   * Built during field initialisation with a reference to this frame, so it exists before the
   * constructor body runs and before any server callback can arrive.
   */
  Server server = new ServerAmbassador(this);
  private HostPort lastHost;
  
  Board board;
  Map map;
  PieceInfoPanel pieceInfoPanel = new PieceInfoPanel(this);
  
  /**
   * Maps an Integer handle to a Piece. Every access that reads or changes the map takes its lock.
   */
  private HashMap pieces;
  /**
   * Maps a Long action id to a Piece. It must stay in step with actionIds: whenever an entry is
   * added to or removed from one, the matching entry in the other changes too.
   */
  private Hashtable actionExecutingPieces;
  private Hashtable actionIds;
  /**
   * Decremented before each use, so effect and ghost pieces made on the client get handles -1, -2,
   * -3 and so on.
   */
  private int lastExtraPieceId = 0;
  
  Piece selectedPiece = null;
  Action selectedAction = null;
  
  private ActionListener actionMenuListener;
  private MouseListener boardClicks;
  private MouseMotionListener boardDrags;
  
  JPopupMenu actionMenu;
  private JPopupMenu ghostActionMenu;
  Point ghostMenuClick = new Point(0, 0);
  
  // Set this to true if ghost objects are to be used.
  boolean useGhosts = false;
  
  // AUDIO HANDLING
  // Set up the explosion to be used
  private AudioClip explosionAudioClip; // A sound to be played for explosions
  private String audioDirName = "audio/"; //Directory where audio files are
  private String audioExplosionName = "Explosion.wav";   //Explosion audio file
  private URL explosionAudioClipURL; //URL for the explosion audio file
  
  private boolean selectedPropertiesBlocked = false;
  Set selectedPieces = new HashSet();
  
  // Mimimum distance between pieces on the game board
  private static final double MINIMUM_PIECE_SPREAD = 3.0;
  
  // Default server and port.
  private String defaultServerName = "localhost";
  private int defaultServerPort = 7000;
  
  // Log time variable
  public static final boolean LOG = true;
  String timeString;  //The timestring from the server
  
  // Log variables
  String logfilePrefix = "log";
  String logfileSuffix = ".txt";
  PrintWriter out;
  String logSeparator = ":";
  
	//Constructor, takes title for main frame.
  public Game(String title, CommandLineProperties p) {
    //Kludge for default arguments
	String serverName = p.getStringProperty("-serverName", null);
	int serverPort = p.getIntProperty("-serverPort", -1);
	String roleName = p.getStringProperty("-roleName", null);
	//If "-blockedProperties" option is set, block out the properties
	if(p.getBooleanProperty("-blockedProperties"))
	  selectedPropertiesBlocked = true;
	
	//Open the logfile
    if(LOG)
      createLog();
    
    gameTitle = new String(title);

    // Shared by every ActionMenuItem. getMyAction returns a clone, so each click works with a
    // fresh Action object rather than the one held by the menu item.
    actionMenuListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          board.repaintBoard();
          
          if(selectedPiece == null) return;
          
          try {
            Action myAction = ((ActionMenuItem)evt.getSource()).getMyAction();
          
            // is void?
            if(myAction.getParameterType() == Action.VOID) {
              // yes, do it
              if(selectedPieces.isEmpty()) {
                // Instantaneous actions go straight to the server. They never enter the queue and
                // are never recorded in actionIds, so "Stop ongoing action" cannot reach them.
                if(myAction.isInstantaneous())
                  server.doAction(selectedPiece.getHandle(), myAction);
                else {
                  // Queued actions only start here when the piece is idle. Otherwise the next one
                  // is started by actionReply once the running action succeeds.
                  selectedPiece.queue(myAction);
                  pieceInfoPanel.updateActionDisplay();
                  
                  // if the piece was not executing any action
                  // then start the latest queued action
                  if(selectedPiece.getExecutingAction() == null)
                    executeNextAction(selectedPiece);
                }
                
                //Print to log file
                if(LOG)
                  voidTypeActionLog(selectedPiece, myAction);
              }
              else {
                // Multiple pieces selected, apply action to all of them
                Iterator iter = selectedPieces.iterator();
                Piece p;
                while(iter.hasNext()) {
                  p = (Piece)iter.next();
                  if(myAction.isInstantaneous())
                    server.doAction(p.getHandle(), myAction);
                  else {
                    p.queue(myAction);
                    if(p.getExecutingAction() == null)
                      executeNextAction(p);
                  }
                  
                  //Print to log file
                  if(LOG)
                    voidTypeActionLog(p, myAction);
                }
                
                // The panel is refreshed once after the whole selection has been processed, not
                // once per piece.
                pieceInfoPanel.updateActionDisplay();
              }
            }
            else {
              // no, only select it
              selectAction(myAction);
            }
          }
          catch(Exception e) {
            e.printStackTrace();
          }
        }
      };
    
    // board mouse listener
    boardClicks = new BoardMouseListener(this);
    // mouse drag functionality
    boardDrags = new BoardMouseMotionListener(this);

    // pieces contains all pieces contained in the current game,
    // keyed by handle, with the corresponding Piece object as the data
    pieces = new PieceMap(this);
    // actionExecutingPieces contains all pieces that are currently
    // executing an action. Maps from an (action) id to a Piece
    actionExecutingPieces = new Hashtable();
    // similar, but keyed by piece handle, with id as data
    actionIds = new Hashtable();
    board = new Board(this);
    board.addBoardMouseListener(boardClicks);
    board.addBoardMouseMotionListener(boardDrags);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(board, BorderLayout.CENTER);
    getContentPane().add(pieceInfoPanel, BorderLayout.EAST);

    // Setup the Game menu
    JMenu gameMenu = new JMenu("Game");
    JMenuItem item = new JMenuItem("Connect to game...");
    item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          connectToGame();
        }
      });
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
    gameMenu.add(item);

    item = new JMenuItem("Disconnect");
    item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          disconnectFromGame();
        }
      });
    gameMenu.add(item);
    
    gameMenu.addSeparator();
    gameMenu.addSeparator();
    
    item = new JMenuItem("Quit");
    item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          quit();
        }
      });
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                                               InputEvent.ALT_MASK));
    gameMenu.add(item);

    // Setup the Help menu
    JMenu mnHelp = new JMenu("Info");
    
    item = new JMenuItem("About...");
    item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          About.display(Game.this);
        }
      });
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
                                               InputEvent.ALT_MASK));
    mnHelp.add(item);

    JMenuBar menuBar = new JMenuBar();
    menuBar.add(gameMenu);
    menuBar.add(mnHelp);
    setJMenuBar(menuBar);

    setTitle(title);
    pack();
    
    // Use 1280x1024 on screens larger than that, otherwise
    // maximize the window
    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
    int xsize = screensize.width;
    int ysize = screensize.height;
    // Uses the fixed size only when both dimensions exceed 1280x1024. For example, a 1920x1080
    // screen is taller than 1024 and gets 1280x1024, while a 1600x900 screen is maximised.
    if(xsize > 1280 && ysize > 1024)
      setSize(1280, 1024);
    else
      setExtendedState(JFrame.MAXIMIZED_BOTH);
    
    // Handle what to do if the window is closed
    addWindowListener(new GameWindowListener(this));

    // Get the sound files
    initAudio();
    
    setVisible(true);
    
    // Create input maps and action maps for the zoom function
    ZoomInAction zoomInAction = new ZoomInAction(this);
    ZoomOutAction zoomOutAction = new ZoomOutAction(this);
    
    JRootPane rootPane = getRootPane();
    // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the zoom keys work
    // whichever child of the frame has focus.
    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap actionMap = getRootPane().getActionMap();
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0), "zoomIn");
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, 0), "zoomIn");
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), "zoomIn");
    
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 0), "zoomOut");
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, 0), "zoomOut");
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0), "zoomOut");
    
    actionMap.put("zoomIn", zoomInAction);
    actionMap.put("zoomOut", zoomOutAction);
    
    // Connect to server
    connectToGame(serverName, serverPort, roleName);
  }
  
  // Get the sound files
  private void initAudio() {
    try {
      // The name is relative, so Class.getResource looks for it next to the Game class, under
      // talderix/client/audio/.
      explosionAudioClipURL = Game.class.getResource(audioDirName + audioExplosionName);
      
      if(explosionAudioClipURL == null) {
        System.err.println("Missing file: " + audioDirName + audioExplosionName);
        explosionAudioClip = null;
        return;
      }
      
      explosionAudioClip = Applet.newAudioClip(explosionAudioClipURL);
      if(explosionAudioClip == null) {
        System.err.println("Could not load audio file: URL = " + explosionAudioClipURL);
        return;
      }
    }
    catch(Exception ex) {
      ex.printStackTrace();
      explosionAudioClip = null;
    }
  }
    
  // Plays a game audio clip
  protected void playAudioClip(AudioClip audioClip) {
    if(audioClip != null)
      audioClip.play();
  }
  
  // Get the piece at (x, y), or null
  public Piece getPieceAt(Point p) {
    // When piece bounds overlap, the last matching piece in iteration order is returned. If
    // nothing contains the point, the result is null.
    Iterator iterator;
    Piece picked = null;
    synchronized(pieces) {
      iterator = pieces.values().iterator();
    }
    while(iterator.hasNext()) {
      Piece current = (Piece)iterator.next();
      if(board.getPieceBounds(current).contains(p))
        picked = current;
    }
    return picked;
  }
  
  // Get all pieces within a given rectangle
  public Enumeration getPiecesIntersecting(Rectangle r) {
   Iterator iterator;
   synchronized(pieces) {
     iterator = pieces.values().iterator();
   }

   Vector foundPieces = new Vector();
   // Find all pieces that intersect rectangle r
   while(iterator.hasNext()) {
     Piece curPiece = (Piece)iterator.next();
     if(board.getPieceBounds(curPiece).intersects(r))
       foundPieces.addElement(curPiece);
   }
   
   return foundPieces.elements();
  }
  
  // Get the preferred center of the board, i.e. the position at the center of
  // the currently selected piece (if none is selected, use the actual viewport
  // center).
  public Position getPreferredCenter() {
   if(selectedPiece == null) {
     Dimension size = board.boardSize();
     return board.getPositionAt(new Point(size.width / 2,
                                          size.height / 2));
   }
   else
     return selectedPiece.getPosition();
  }

  public Enumeration getSelectedPiecePositions() {
    return getPiecePositions(selectedPiece);
  }

  /**
   * The first element is the piece's own Position object. Every later element is a copy taken at
   * call time, so the positions of target pieces do not follow later moves. A null piece gives
   * null rather than an empty enumeration.
   */
  public Enumeration getPiecePositions(Piece p) {
    
    // Return list of positions associated with the given piece, e.g.
    // current position, positions contained in queued actions in its
    // queue etc.

    // Return it in an enumeration of Positions.

    // NB. We copy all positions except the piece's own!!!

    if(p == null) return null;
    
    Vector v = new Vector();
    v.add(p.getPosition());

    // Add possible parameter positions associated with the currently
    // executing action
    Action action = p.getExecutingAction();
    if(action != null) {
      if(action.getParameterType() == Action.POSITION) {
        // position parameter
        Position pos = (Position)action.getParameter();
        v.add(new Position(pos));
      }
      else if(action.getParameterType() == Action.PIECE) {
        // piece parameter
        Piece pp = (Piece)action.getParameter();
        Position pos = pp.getPosition();
        v.add(new Position(pos));
      }
    }
    
    // Add all parameter positions found in all actions in the
    // action queue
    Enumeration iterator = p.getAllQueuedActions().elements();    
    
    while(iterator.hasMoreElements()) {
      // Add action parameter positions and parameter piece positions
      Action a = (Action)iterator.nextElement();
      if(a.getParameterType() == Action.POSITION) {
        Position pos = (Position)a.getParameter();
        v.add(new Position(pos));
      }
      else if(a.getParameterType() == Action.PIECE) {
        Piece pp = (Piece)a.getParameter();
        Position pos = pp.getPosition();
        v.add(new Position(pos));
      }
    }
    
    return v.elements();
  }

  public boolean isSelectedPropertiesBlocked() {
    return selectedPropertiesBlocked;
  }
  
  // Client interface functions follow ///////////////////////////

  public void mapUpdate(Point[] positions, int[] heights) {
    // Update the displayed map
    int n = Math.min(positions.length, heights.length);
    for(int i = 0; i < n; ++i)
      board.mapUpdate(positions[i], heights[i]);
    board.repaintBoard();
  }
  
  public void mapUpdate(Point p, int h) {
    // Update the displayed map
    board.mapUpdate(p, h);
    board.repaintBoard();
  }
  
  public void hideMapPoints(Point[] positions) {
   // Hide the map in points
  int n = positions.length;
  for(int i = 0; i < n; ++i)
   board.hideMapPoint(positions[i]);
  board.repaintBoard();
  }
  
  public void hideMapPoint(Point p) {
   // Hide the map in one point
    board.hideMapPoint(p);
    board.repaintBoard();
  }
  
  public void unitMessage(int pieceHandle, String s) {
    // prevent abort messages from entering any panel
    if(s.equals("Action aborted!"))
      return;
    
    // ignore combat ended messages while properties are blocked
    if(selectedPropertiesBlocked && s.startsWith(Def.getCombatEndedString()))
      return;

    Piece piece;
    synchronized(pieces) {
      piece = (Piece)pieces.get(new Integer(pieceHandle));
    }
    
    if(piece == null)
      return;
    
    piece.addMessage(s);
    
    if(piece == selectedPiece)
      pieceInfoPanel.updateMessageDisplay();
    
    // check if the message is a high priority one
    if(s.startsWith(Def.getWarningString())) {
      // is warning
      String s2 = piece.getName() + ": " + 
        s.substring(Def.getWarningString().length());
      pieceInfoPanel.warningMessage(s2);
    }
  }
  
  public void timeUpdate(String s) {
	timeString = s; //Get time string from server
    pieceInfoPanel.updateTime(s); //Update the display with the info
  }
  
  public void warningMessage(String s) {
    pieceInfoPanel.warningMessage(s);
  }
  
  /**
   * The piece is put into the map before its actions and properties are attached. A live piece
   * then takes the place of any ghost with the same position and type, and inherits the selection
   * if that ghost was selected.
   */
  public void addPiece(int handle, String name, Position pos, Set actions,
                       java.util.Map properties, String type) {
    Piece newPiece = new Piece(handle, pos, name, type);

    synchronized(pieces) {
      pieces.put(new Integer(newPiece.getHandle()), newPiece);
    }
    if(actions != null) {
      Iterator i = actions.iterator();
      while(i.hasNext())
        newPiece.addAction((Action)i.next());
    }
    if(properties != null) {
      Iterator i = properties.keySet().iterator();
      while(i.hasNext()) {
        String n = (String)i.next();
        newPiece.setProperty(n, (String)properties.get(n));
      }
    }
    
    // Remove matching Ghost if present
    Iterator i;
    synchronized(pieces) {
      i = pieces.values().iterator();
    }
    
    while(i.hasNext()) {
      Piece p = (Piece)i.next();
      if(p.getPosition().equals(pos) &&
         p instanceof Ghost &&
         p.getType().equals(type)) {
        // This one has preference. See if the ghost piece was selected.
        // If so, select the live piece. Then remove the Ghost from the map.
        if(selectedPiece == p)
          selectPiece(newPiece);
        synchronized(pieces) {
          pieces.remove(p);
        }
      }
    }
    
    board.repaintBoard();
  }

  public void updatePiece(int handle, Property[] properties) {
    Piece piece;
    synchronized(pieces) {
      piece = (Piece)pieces.get(new Integer(handle));
    }
    
    if(piece == null)
      return;
    
    // A property whose value is null means "remove this property". Any other value sets or
    // replaces it.
    for(int i = 0; i < properties.length; ++i)
      if(properties[i].getValue() == null)
        piece.removeProperty(properties[i]);
      else
        piece.setProperty(properties[i]);
    
    if(piece == selectedPiece)
      pieceInfoPanel.updatePropertyDisplay();
  }

  public void updatePiece(int handle, Position pos) {
    Piece piece;
    synchronized(pieces) {
      piece = (Piece)pieces.get(new Integer(handle));
    }
    
    if(piece == null)
      return;
    
    // Must run before setPosition. It changes pos in place, and the piece itself is skipped by
    // identity.
    assureMinimumSpread(piece, pos);
    piece.setPosition(pos);
    board.repaintBoard();
  }

  /** If there is a piece within MINIMUM_PIECE_SPREAD units of pos,
    * this function will move pos so that the distance is at least
    * MINIMUM_PIECE_SPREAD.
    *
    * @param piece a Piece that existing pieces should not be checked against.
    * @param pos a Position to be updated inside the function.
    * @pre pos is not null.
    */
  public void assureMinimumSpread(Piece piece, Position pos) {
    Iterator i;
    synchronized(pieces) {
      i = pieces.values().iterator();
    }
    while(i.hasNext()) {
      Piece p = (Piece)i.next();
      double changeX = p.getPosition().getX() - pos.getX();
      double changeY = p.getPosition().getY() - pos.getY();
      double distance = Math.sqrt(changeX * changeX + changeY * changeY);
      
      // Note that the comparison discards cases in which piece == p - those
      // are rather frequent.
      if(piece != p && distance < MINIMUM_PIECE_SPREAD) {
        double alphaX, alphaY;
        
        if(distance == 0.0) {
          double alpha = Math.random() * 2.0 * Math.PI;
          alphaX = Math.cos(alpha);
          alphaY = Math.sin(alpha);
        }
        else {
          // unit vectors
          alphaX = changeX / distance;
          alphaY = changeY / distance;
        }
        
        // negative, so pos is moved away from p
        double correctMovement = distance - MINIMUM_PIECE_SPREAD;
        pos.translate(correctMovement * alphaX, correctMovement * alphaY);
      }
    }
  }
  
  //Open the log file for logging
  private void createLog() {
	// Picks the first name log0.txt, log1.txt and so on that does not yet exist, relative to the
	// working directory. Any failure ends the process with status 1, so the client never runs
	// without a log while LOG is true.
	int logNumber = 0;
    File logFile;
	try {
	  //Find first free logxxx
	  logFile = new File(logfilePrefix + logNumber + logfileSuffix);
	  while(logFile.exists()) {
	    logNumber++;
	    logFile = new File(logfilePrefix + logNumber + logfileSuffix);
	  }
	  logFile.createNewFile();
	  
	  out = new PrintWriter(new FileWriter(logFile));
	}
	catch(Exception ex) {
	  System.err.println(ex.getMessage());
	  ex.printStackTrace();
	  System.exit(1);
	}
  }
  
  //Given the time string returned from server,
  //convert it to a integer number of seconds
  private int timeStringToIntSeconds(String time) {
    char separator = ':';
    char yearSep = 'y';
    char daySep = 'd';
    char hourSep = 'h';
    char minSep = 'm';
    char secondSep = 's';
    
    //Parse out the info from the string
    time = time.substring(time.indexOf(separator)+1);
    int index = time.indexOf(yearSep);
    String yearStr = time.substring(0, index);
    time = time.substring(index+1);
    index = time.indexOf(daySep);
    String dayStr = time.substring(0, index);
    time = time.substring(index+1);
    index = time.indexOf(hourSep);
    String hourStr = time.substring(0, index);
    time = time.substring(index+1);
    index = time.indexOf(minSep);
    String minStr = time.substring(0, index);
    time = time.substring(index+1);
    String secStr = time.substring(0, time.indexOf(secondSep));

    //Get the years, days, hours, minutes, seconds out
    int years = Integer.parseInt(yearStr);
    int days = Integer.parseInt(dayStr);
    int hours = Integer.parseInt(hourStr);
    int mins = Integer.parseInt(minStr);
    int secs = Integer.parseInt(secStr);

    return secs + mins*60 + hours*60*60 + days*24*60*60 + years*365*24*60*60;
  }
  
  //Print information about time to the log
  private void printTimeInfo() {
  //Output in sec:
    int sec = timeStringToIntSeconds(timeString);
    out.print(sec + logSeparator);
  }
  
  //Print information about a piece to log
  private void printPieceInfo(Piece piece) {
	if(piece == null) {
	 out.print("null" + logSeparator);
	}
	else {
	 out.print(piece.getName() + logSeparator); //String name
     out.print(piece.getHandle() + logSeparator);
	}
  }
  
  //Print information about an action to log
  private void printActionInfo(Action action) {
    if(action == null) {
	 out.print("null" + logSeparator);
    }
	else {
      out.print(action.getName() + logSeparator);
      int parameterType = action.getParameterType();
      if(parameterType == Action.PIECE) {
    	//Piece parameter
    	Piece p = (Piece)action.getParameter();
        out.print("PIECE" + logSeparator); //Parameter type
        out.print(p.getName() + logSeparator); //Piece name
        out.print(p.getHandle() + logSeparator); //Piece handle
      } 
      else if(parameterType == Action.POSITION) {
    	//Position parameter
    	Position pos = (Position)action.getParameter();
        out.print("POSITION" + logSeparator); //Parameter type
        out.print(pos.getX() + "," + pos.getY() + logSeparator); //Position
      }
      else {
    	//Void parameter
    	out.print("VOID" + logSeparator); //Parameter type
      }
	}
  }
  
  //Print information about a mouse event to log
  private void printMouseEventInfo(MouseEvent e) {
    out.print(e.getX() + "," + e.getY() + logSeparator); //Mouse position
    out.print((e.isControlDown() ? "yes" : "no") + logSeparator); //Is control pressed 
  }
  
  //Called at the end of an action to "flush" log
  private void endRecord() {
	out.println(); //Terminate the record with newline
	out.flush(); //Empty the buffer
  }
  
  //Pieceselection log
  final void selectPieceLog(MouseEvent e, Piece p) {
    printTimeInfo(); //Time
    out.print("MousePressed" + logSeparator);
    out.print("Left " + logSeparator);
    printMouseEventInfo(e);
    out.print("Piece Selected" + logSeparator);
    printPieceInfo(p);
    endRecord();
  }
  
  //Right-click log
  final void rightClickLog(MouseEvent e, JPopupMenu menu) {
    printTimeInfo(); //Time
    out.print("MousePressed" + logSeparator);
    out.print("Right" + logSeparator);
    printMouseEventInfo(e);
    out.print((menu == null ? "no" : "yes") + logSeparator); //Is menu active?
    endRecord();    
  }
  
  //Action selection log
  final void actionLog(MouseEvent e, Piece p, Action a) {
    printTimeInfo(); //Time
    out.print("MousePressed" + logSeparator);
    out.print("Left " + logSeparator);
    printMouseEventInfo(e);
    out.print("Action selected" + logSeparator);
    printPieceInfo(p);
    printActionInfo(a);
    endRecord();    
  }
  
  //Void action log
  private void voidTypeActionLog(Piece p, Action a) {
    printTimeInfo(); //Time
	out.print("VOID action selected" + logSeparator);
	printPieceInfo(p);
	printActionInfo(a);
	endRecord();    
  }
  
  //Abort executing action log
  private void abortExecutingActionLog(Action a) {
	printTimeInfo(); //Time
    out.print("Abort executing action" + logSeparator);
	printActionInfo(a);
	endRecord();
  }
  
  //Select piecinfo log
  public void pieceInfoLog(Piece p) {
    printTimeInfo(); //Time
	out.print("Piece info selected" + logSeparator);
	printPieceInfo(p);
	endRecord();
  }
  
  //Abort queued action log
  public void abortQueuedActionLog(Action a) {
    printTimeInfo(); //Time
    out.print("Abort queued action" + logSeparator);
	printActionInfo(a);
	endRecord();
  }
  
  //Zoom log
  public void zoomInfoLog(String zoomInfo) {
    printTimeInfo(); //Time
    out.print("Zoom" + logSeparator);
    out.print(zoomInfo + logSeparator);
    endRecord();
  }

  /**
   * A piece that disappears from view becomes a ghost at its last position, without an explosion.
   * The ghost is created and selected before the piece is destroyed, so destroyPiece no longer
   * sees the old piece as selected. If ghosts are off, addGhostPiece returns null and the
   * selection is cleared.
   */
  public void removePiece(int handle) {
    Piece piece;
    synchronized(pieces) {
      piece = (Piece)pieces.get(new Integer(handle));
    }
    
    if(piece == null)
      return;
    
    Piece ghost = addGhostPiece(piece.getPosition(), piece.getType());
    if(selectedPiece == piece)
      selectPiece(ghost);
    destroyPiece(handle, false);
    board.repaintBoard();
  }
  
  /**
   * Server-reported destruction always shows the explosion effect.
   */
  public void destroyPiece(int handle) {
    destroyPiece(handle, true);
  }
  
  public void addPieceAction(int handle, Action action) {
    Piece piece;
    synchronized(pieces) {
      piece = (Piece)pieces.get(new Integer(handle));
    }
    
    if(piece == null)
      return;
    
    piece.addAction(action);
  }

  public void removePieceAction(int handle, Action action) {
    Piece piece;
    synchronized(pieces) {
      piece = (Piece)pieces.get(new Integer(handle));
    }
    
    if(piece == null)
      return;
    
    piece.removeAction(action);
  }

  /**
   * Ids that are not tracked are ignored, such as actions already aborted locally. Both table
   * entries are removed before executeNextAction, which adds new entries for the same handle.
   */
  public void actionReply(long id, boolean ok) {
    Piece piece;
    synchronized(pieces) {
      piece = (Piece)actionExecutingPieces.get(new Long(id));
    }
    
    if(piece == null)
      return;
    
    actionExecutingPieces.remove(new Long(id));
    actionIds.remove(new Integer(piece.getHandle()));
    
    if(ok)
      // success, begin next
      executeNextAction(piece);
    else
      // fail -> flush entire queue
      piece.abortAllExecutingActions();
    
    if(piece == selectedPiece)
      pieceInfoPanel.updateActionDisplay();
    
    board.repaintBoard();
  }
  
  public void connectionLost() {
    Toolkit.getDefaultToolkit().beep();
    talderix.client.dialogs.Error.display("Connection to server lost. Please try to connect again.", this);
    disconnectFromGame();
  }
  
  public void mapLoadingProgressUpdate(double progression) {
    LoadingInfo.update(progression);
  }

  /**
   * Always flushes the whole queue, unlike the menu's stop command, which moves on to the next
   * queued action.
   */
  public void abortAllActions(int pieceHandle) {
    System.out.println("Game: abortAllActions(" + pieceHandle + ")");
    abortExecutingAction((Piece)pieces.get(new Integer(pieceHandle)), true);
  }
  
  ////////////////////////////////////////////////////////////////

  // Animator interface
  public void repaintAnimation(AnimatedPiece ap) {
    board.repaintBoard();
  }
  
  /**
   * Passes false so that removing a finished explosion does not create another one.
   */
  public void animationDone(AnimatedPiece ap) {
    destroyPiece(ap.getHandle(), false);
  }
  
  // Abort the executing action of a piece; flush drops the whole queue,
  // otherwise the next queued action is started
  public void abortExecutingAction(Piece piece, boolean flush) {
    if(piece == null)
      return;
    
    Long id = (Long)actionIds.get(new Integer(piece.getHandle()));
    
    if(id == null)
      return;
    
    server.abortAction(id);
    actionExecutingPieces.remove(id);
    actionIds.remove(new Integer(piece.getHandle()));
    if(flush)
      piece.abortAllExecutingActions();
    else
      executeNextAction(piece);
    
    if(piece == selectedPiece)
      pieceInfoPanel.updateActionDisplay();
    
    board.repaintBoard();
  }
  
  public void abortExecutingAction(Set pieces) {
    for(Iterator i = pieces.iterator(); i.hasNext();) {
      Piece p = (Piece)i.next();
      abortExecutingAction(p);
    }
  }
  
  /**
   * The log entry is written before the abort, while getExecutingAction still returns the action
   * being stopped. While LOG is true, piece must not be null here.
   */
  public void abortExecutingAction(Piece piece) {
    if(LOG)
      abortExecutingActionLog(piece.getExecutingAction());
    abortExecutingAction(piece, false);
  }

  public void gameOver(String msg) {
    System.out.println(msg);
    
    URL url = getClass().getResource("icons/fyrverkeri.gif");
    JOptionPane.showMessageDialog(this, msg, "GAME OVER!", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(url));
  }

  /**
   * showMessageDialog blocks until it is closed, so the board stays hidden for the whole break.
   */
  public void coffeeBreak(String msg) {
    System.out.println("CoffeeBreak : " + msg);
    board.setVisible(false);

    URL url = getClass().getResource("icons/kaffe.gif");
    JOptionPane.showMessageDialog(this, msg, "Coffee Break", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(url));
    board.setVisible(true);
  }

  /**
   * The chosen position is read from ghostMenuClick when an item is picked, so the caller must set
   * it before showing the menu.
   */
  final JPopupMenu getGhostMenu() {
    final JPopupMenu menu = new JPopupMenu();

    ActionListener al = new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          String type = event.getActionCommand();
          Position pos = board.getPositionAt(ghostMenuClick);
          addGhostPiece(pos, type);
        }
      };

    for(Enumeration e = Symbols.getAllPieceTypes(); e.hasMoreElements(); ) {
      String pieceType = (String)e.nextElement();
      Image pieceSymbol = Symbols.getPieceSymbol(pieceType);

      JMenuItem mi = new JMenuItem(pieceType, new ImageIcon(pieceSymbol));
      mi.setActionCommand(pieceType);
      mi.addActionListener(al);
      menu.add(mi);
    }

    return menu;
  }

  /**
   * Built on the first call and reused afterwards.
   */
  final JPopupMenu getGhostActionMenu() {
    if(ghostActionMenu != null)
      return ghostActionMenu;
    ghostActionMenu = new JPopupMenu();
    JMenuItem mi = new JMenuItem("Remove ghost");
    mi.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
      if(selectedPiece != null && selectedPiece instanceof Ghost) {
        destroyPiece(selectedPiece.getHandle(), false);
      }
    }});
    ghostActionMenu.add(mi);
    return ghostActionMenu;
  }

  /**
   * Each started action is registered under its server id in both tables, which is what lets
   * actionReply and abortExecutingAction find it again.
   */
  final void executeNextAction(Piece piece) {
    if(piece == null)
      return;
    
    Action action = piece.executeNextAction();
    if(action == null)
      return;
    
    long id = server.doAction(piece.getHandle(), action);
    actionExecutingPieces.put(new Long(id), piece);
    actionIds.put(new Integer(piece.getHandle()), new Long(id));
    
    if(selectedPiece == piece)
      pieceInfoPanel.updateActionDisplay();
  }

  /**
   * Changing the selection always drops any action waiting for a target.
   */
  final void selectPiece(Piece piece) {
    if(selectedPiece != null)
      selectedPiece.setSelected(false);
    if(piece != null)
      piece.setSelected(true);
    selectedPiece = piece;
    unselectAction();
    pieceInfoPanel.setPiece(selectedPiece);
    board.repaintBoard();
  }
  
  private void unselectPiece() {
    selectPiece(null);
  }

  /**
   * The crosshair means an action is waiting for a position or piece target. A null action
   * restores the default cursor.
   */
  private void selectAction(Action action) {
    selectedAction = action;
    board.setBoardCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
    if(action == null)
      board.setBoardCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  final void unselectAction() {
    selectAction(null);
  }

  /**
   * The explosion is added to the pieces map under a new negative handle so the board draws it.
   * animationDone removes it again later.
   */
  private void destroyPiece(int handle, boolean useEffects) {
    Piece piece;
    synchronized(pieces) {
      piece = (Piece)pieces.remove(new Integer(handle));
    }
    
    if(piece == null)
      return;
    
    // add an animation if there is one for this piece
    if(useEffects) {
      lastExtraPieceId--;
      Piece ap = new Explosion(lastExtraPieceId, piece.getPosition(), piece.getName(), piece.getType(), this);
      synchronized(pieces) {
        pieces.put(new Integer(ap.getHandle()), ap);
      }
      playAudioClip(explosionAudioClip);
      ((Explosion)ap).startAnimation();
    }
    
    if(selectedPiece == piece)
      unselectPiece();
    
    board.repaintBoard();
  }
  
  /**
   * Returns null while ghosts are disabled. An existing ghost with the same position and type is
   * reused instead of being duplicated.
   */
  private Piece addGhostPiece(Position pos, String pieceType) {
    if(!useGhosts)
      return null;
    
    Iterator i;
    synchronized(pieces) {
      i = pieces.values().iterator();
    }
    while(i.hasNext()) {
      Piece p = (Piece)i.next();
      if(p.getPosition().equals(pos)&&p instanceof Ghost&&p.getType().equals(pieceType))
        return p;
    }
    
    lastExtraPieceId--;
    Piece p = new Ghost(lastExtraPieceId, pos, "Ghost", pieceType);
    synchronized(pieces) {
      pieces.put(new Integer(p.getHandle()), p);
    }
    board.repaintBoard();
    
    return p;
  }

  /**
   * With several pieces selected, only the actions every one of them offers are listed. TreeSet
   * keeps them in a stable order, and this relies on the actions being mutually comparable.
   */
  final JPopupMenu createActionMenu(Piece p) {
    unselectAction();
    
    JPopupMenu menu = new JPopupMenu();
    
    Vector items = new Vector();
    if(selectedPieces.isEmpty()) {
      Enumeration e = p.getActions();
      while(e.hasMoreElements()) {
        Action action = (Action)e.nextElement();
        ActionMenuItem item = new ActionMenuItem(this, action);
        item.addActionListener(actionMenuListener);
        items.add(item);
      }
    }
    else {
      // We must extract the actions common for all selected
      // pieces.
      // We do this by creating one sorted set for each selected
      // piece containing their actions. All sets are then intersected
      // with the first one.
      // Each set is sorted in order that the action menu (with all
      // common actions) appears in the same order, every time.
      Set[] sets = new Set[selectedPieces.size()];
      int index = 0;
      
      for(Iterator i = selectedPieces.iterator(); i.hasNext(); ) {
        Set s = new TreeSet();
        // extract all this piece's actions and add them to the ith set
        Enumeration e = ((Piece)i.next()).getActions();
        while(e.hasMoreElements())
          s.add(e.nextElement());
        
        sets[index] = s;
        index++;
      }
      
      // Now find all actions common to all sets (i.e. pieces)
      for(int i = 1; i < index; ++i)
        sets[0].retainAll(sets[i]);
      
      for(Iterator i = sets[0].iterator(); i.hasNext(); ) {
        Action action = (Action)i.next();
        ActionMenuItem item = new ActionMenuItem(this, action);
        item.addActionListener(actionMenuListener);
        items.add(item);
      }
    }
    
    if(items.size() > 0) {
      JMenuItem item = new JMenuItem("Stop ongoing action");
      if(selectedPieces.isEmpty()) {
        item.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            abortExecutingAction(selectedPiece);
          }
        });
      }
      else { // do it to all the selected pieces
        item.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            abortExecutingAction(selectedPieces);
          }
        });
      }
      
      // Greyed out only when the single selected piece is idle.
      if(selectedPiece != null && selectedPiece.getExecutingAction() == null)
        item.setEnabled(false);
      menu.add(item);
      menu.addSeparator();

      for(Enumeration e = items.elements(); e.hasMoreElements();)
        menu.add((JMenuItem)e.nextElement());
    }
    else {
      JMenuItem item = new JMenuItem("No actions available");
      item.setEnabled(false);
      menu.add(item);
    }

    return menu;
  }
  
  // Quit the application
  final void quit() {
    disconnectFromGame();
    
    board = null;
    System.exit(0);
  }

  /**
   * Running actions are aborted on the server before disconnecting. Fresh tables are created so no
   * stale ids survive into the next game.
   */
  private void disconnectFromGame() {
    Iterator iterator;
    synchronized(pieces) {
      iterator = pieces.values().iterator();
    }

    while(iterator.hasNext())
      abortExecutingAction((Piece)iterator.next(), true);

    server.disconnect();

    unselectPiece();
    pieceInfoPanel.setPiece(null);
    synchronized(pieces) {
      pieces.clear();
    }

    actionExecutingPieces = new Hashtable();
    actionIds = new Hashtable();

    board.clearMap();
    board.repaintBoard();

    setTitle(gameTitle);
  }
  
  /**
   * lastHost is seeded only once, from the arguments or the defaults. After that it remembers the
   * last host chosen in the dialog.
   */
  private void connectToGame(String serverName, int port, String role, boolean showDialogs) {
    if(lastHost == null) {
      String host = (serverName == null) ? defaultServerName : serverName;
      int hostPortNumber = (port < 0) ? defaultServerPort : port;
      lastHost = new HostPort(host, hostPortNumber);
    }
    
    HostPort hostPort;
    // The dialog is skipped only for the command-line path, and only when both server and port
    // were given there.
    if((!showDialogs) && serverName != null && port >= 0)
      hostPort = new HostPort(lastHost);
    else {
      hostPort = ConnectionDialog.showDialog(this, lastHost.getHost(), lastHost.getPort());
      if(hostPort == null)
        return;
      lastHost = new HostPort(hostPort);
    }
    
    // Any current game is torn down before a new connection is tried, even if that connection then
    // fails.
    disconnectFromGame();
    
    if(!server.connect(hostPort.getHost(), hostPort.getPort())) {
      talderix.client.dialogs.Error.display("Could not connect to that server.", this);
      return;
    }
    
    Set s = server.getAvailableRoles();
    boolean validRole = s.contains(role);
    // A command-line role is used only if the server offers it. Otherwise the user is asked, and
    // cancelling the dialog drops the connection.
    if((!showDialogs) && role != null && validRole)
      // then we are done (got host, port, role)
      ;
    else if((role = RoleSelectionDialog.showDialog(this, s)) == null) {
      server.disconnect();
      return;
    }

    // if we get here then role is a valid role.
    boolean success = server.joinAsRole(role);
    if(!success) {
      talderix.client.dialogs.Error.display("Could not use the role " + role + ". Please try again.", this);
      server.disconnect();
      return;
    }

    // Initiate map loading from server and start thread to
    // wait for the result and store it in 'map'.
    map = new Map();
    (new MapLoader(this)).start();
    LoadingInfo.display("Loading map, please wait...", this);
    
    setTitle(gameTitle + " - " + role);
    
    board.loadMap(map);
    server.startGame();

    board.repaintBoard();
  }
  
  private void connectToGame() {
    connectToGame(null, -1, null, true);
  }
  
  private void connectToGame(String serverName, int port, String role) {
    connectToGame(serverName, port, role, false);
  }

  // MAIN-APPLICATION STARTER /////////////////////////////////////

  public static void main(String args[]) {
    // Exits before any Swing window is created when the running Java version is older than 1.4.1.
    VersionNumber requiredJavaVersion = new VersionNumber(1, 4, 1);
    JavaVersion jv = new JavaVersion();
    if(jv.lessThan(requiredJavaVersion)) {
      System.out.println("Running Java version " + jv + ".");
      System.out.println("Java version " + requiredJavaVersion + " or later required. Exiting.");
      System.exit(1);
    }

    new Game("DKE", new CommandLineProperties(args));
  }
  
  private static class ActionMenuItem extends JMenuItem {
    Action action;
    private final Game game;

    public ActionMenuItem(Game game, Action action) {
      super(action.getName());
      this.game = game;
      this.action = action;
    }

    /**
     * Returns a clone so that callers can queue or set parameters on the result without changing
     * the action this menu item holds.
     */
    public Action getMyAction() {
      return (Action)action.clone();
    }
  }
}

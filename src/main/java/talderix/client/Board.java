package talderix.client;

import talderix.game.dke.Def;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
   The board part of the Talderix game.
*/
public class Board extends JPanel {

    /** The game this board belongs to. */
    private Game game;

    /** The component used for drawing the part of the map within the visible part of the board. */
    private JComponent      board;

    /** Board horizontal Scrollbar. */
    private JScrollBar      horizontalScrollbar;

    /** Board vertical Scrollbar. */
    private JScrollBar      verticalScrollbar;

    /** The listener to the board horizontal scrollbar. */
    private AdjustmentListener horScrollListener;

    /** The listener to the board vertical scrollbar. */
    private AdjustmentListener vertScrollListener;

    /** Zoom in button */
    private JButton zoomInButton;

    /** Zoom out button */
    private JButton zoomOutButton;
	
    /** The off-screen buffer used when painting the map background image. */
    Image offscreenBuffer;

	
    /** Zoom level.
     * <tt>zoom >= 0</tt> means the map is shown bigger than the actual scale factor (i.e 1:5 with <tt>zoom=4</tt>).
     * <tt>zoom < 0</tt> means the map is shown smaller than the actual scale factor (i.e. 1:2 with <tt>zoom=-1</tt>).
     */
    private int zoom;

    /** The current map loaded in this map board. */
    Map map;

    /** The upper left corner of the selected part of the map in map coordinates. */
    private Position mapUL;

    /** The upper left corner of the visible part of the map in screen coordinates. */
    private Point    boardUL;

    /** So we don't repaint the board in too high pace.
     * True when no repaint is scheduled; the repaint task sets it back to true.
     */
    private volatile boolean timeToRepaint = true;
	
    /** The number of milliseconds to schedule the repaint task in the future.
     * Adjusted to three times the duration of the last repaint, at least 30 ms.
     */
    private volatile long repaintTime = 100;

    /** The timer that runs the repaint tasks. */
    private Timer repaintTimer = new Timer(true);

    /** 
     * Construct the board part of the Talderix GUI.
     * @param game The Game object of this Talderix client.
     */
    public Board(Game game) {
        // Double-buffered panel.
        super(true);

        this.game = game;

        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Sized to the whole screen so any board size fits without reallocating; painting touches
        // only the top-left area of the current board size.
        offscreenBuffer = new BufferedImage(screenSize.width, screenSize.height, BufferedImage.TYPE_3BYTE_BGR);
		
        // the board area
        board = new BoardComponent(this);

        // the horizontal scrollbar
        horizontalScrollbar = new JScrollBar(JScrollBar.HORIZONTAL);
        horScrollListener =
            new AdjustmentListener() {
                    public void adjustmentValueChanged(AdjustmentEvent e) {
                        // Scrollbar values are in map units, so they go straight into mapUL.
                        mapUL.x = e.getValue();
                        repaintBoard();
                    }
                };

        // the vertical scrollbar
        verticalScrollbar = new JScrollBar(JScrollBar.VERTICAL);
        vertScrollListener = 
            new AdjustmentListener() {
                    public void adjustmentValueChanged(AdjustmentEvent e) {
                        mapUL.y = e.getValue();
                        repaintBoard();
                    }
                };

        // zoom buttons
        zoomInButton = new ZoomInButton(this);
        zoomInButton.setIcon(new ImageIcon(ClassLoader.getSystemClassLoader().getResource("talderix/client/icons/zoomin.gif")));
        zoomInButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    zoomIn();
                    repaintBoard();
                }
            });

        zoomOutButton = new ZoomOutButton(this);
        zoomOutButton.setIcon(new ImageIcon(ClassLoader.getSystemClassLoader().getResource("talderix/client/icons/zoomout.gif")));
        zoomOutButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    zoomOut();
                    repaintBoard();
                }
            });


        // combine the zoom buttons and the horizontal scrollbar into one line
        Box hscrollbox = new Box(BoxLayout.X_AXIS);
        zoomInButton.setAlignmentY(JButton.TOP_ALIGNMENT);
        zoomOutButton.setAlignmentY(JButton.TOP_ALIGNMENT);
        horizontalScrollbar.setAlignmentY(JScrollBar.TOP_ALIGNMENT);
        hscrollbox.add(zoomInButton);
        hscrollbox.add(zoomOutButton);
        hscrollbox.add(horizontalScrollbar);

        // draw
        setLayout(new BorderLayout());
        add(board, BorderLayout.CENTER);
        add(verticalScrollbar, BorderLayout.EAST);
        add(hscrollbox, BorderLayout.SOUTH);

        // The scrollbars and zoom buttons stay disabled until a map is loaded.
        horizontalScrollbar.setEnabled(false);
        verticalScrollbar.setEnabled(false);
        zoomInButton.setEnabled(false);
        zoomOutButton.setEnabled(false);

    }
		

    /** Set board cursor. */
    public void setBoardCursor(Cursor cursor) {
        board.setCursor(cursor);
    }

    /**
     * Calculates the map coordinate given the corresponding position on the screen.
     * @param p The position on the screen where a selection has been made.
     * @return The position in the map corresponding to <code>p</code>.
     */
    public Position getPositionAt(Point p) {
        // Screen offsets are divided by the zoom factor: at zoom 1 (factor 2), a click 10 pixels
        // right of boardUL maps to mapUL.x + 5.
        return new Position(mapUL.x + (p.x - boardUL.x) / getZoomFactor() ,
                            mapUL.y + (p.y - boardUL.y) / getZoomFactor() );
    }

	
    /** 
     * Calculates the screen point corresponding to a map position.
     * @param pos The map position.
     * @return The screen position corresponding to the map position.
     */
    public Point getScreenPoint(Position pos) {
        // Floor, not truncation, so positions left of or above mapUL round consistently towards
        // negative screen coordinates.
        return new Point(boardUL.x + (int) Math.floor((pos.x - mapUL.x) * getZoomFactor()), 
                         boardUL.y + (int) Math.floor((pos.y - mapUL.y) * getZoomFactor()));
    }
	

    /**
     * Calculates the bounding rectangle that is shown on the board.
     * @param piece The piece.
     * @return The rectangle (in screen coordinates).
     */
    public Rectangle getPieceBounds(Piece piece) {
        Image image = piece.getSymbol();

        // A piece without a symbol gets a 1x1 rectangle at the origin.
        if (image == null) return new Rectangle(0, 0, 1, 1);

        int width  = image.getWidth(board);
        int height = image.getHeight(board);

        Point pos = getScreenPoint(piece.getPosition());
        int  xpos = pos.x;
        int  ypos = pos.y;

        // The symbol is centered on the piece's screen position.
        return new Rectangle(xpos - width  / 2,
                             ypos - height / 2,
                             width,
                             height);
    }

	
    /** Loads a map for the board part of this client. */
    public void loadMap(Map map) {
        this.map   = map;
        // adjustZoom writes into mapUL and boardUL, so both must exist before it runs.
        mapUL      = new Position(0, 0);
        boardUL    = new Point(0, 0);
        zoom       = 0;
        zoomInButton.setEnabled(true);
        zoomOutButton.setEnabled(true);

        adjustZoom(this.map.getCenter());
    }
	
	
    /** Clears board buffers after a game is quit. */
    public void clearMap() {
        // Nothing to clear before any map is loaded; the map reference itself is kept.
        if (map == null) return;
        map.clear();
        horizontalScrollbar.setEnabled(false);
        verticalScrollbar.setEnabled(false);
        zoomInButton.setEnabled(false);
        zoomOutButton.setEnabled(false);
    }

	
    /**
     * Update a point of this Map.
     * @param p     The point to be updated.
     * @param depth The depth that is to be set for the point.
     */
    public void mapUpdate(Point p, int depth) { 
        if (map == null) return;
        // A copy is passed so later changes the caller makes to p do not reach the map.
        Point pp = new Point(p);
        map.updatePoint(pp, depth);
    }

	
    /**
     * Hide a map point.
     * @param p Point to be hidden.
     */
    public void hideMapPoint(Point p) { 
        if (map == null) return;
        Point pp = new Point(p);
        map.hidePoint(pp);
    }
	

    /** Add listener to the board. */
    public void addBoardMouseListener(MouseListener listener) {
        board.addMouseListener(listener);
    }

	
    /** Add listener to the board. */
    public void addBoardMouseMotionListener(MouseMotionListener listener) {
        board.addMouseMotionListener(listener);
    }
	

    /**
     * Repaints the map board so its look corresponds with internal states or move pieces to their new positions.
     */
    public void repaintBoard() {
        // At most one repaint is pending; calls made while one is waiting are dropped, as that
        // repaint already shows their state.
        if (timeToRepaint) {
            timeToRepaint = false; //unset timeToRepaint
            repaintTimer.schedule(new RepaintTask(this), repaintTime);
        }
    }

	
    /** Get the board component size. */
    public Dimension boardSize() {
        return board.getSize();
    }

	
    /**
     * Get the zoom factor associated with this Map. The zoom factor is the factor by which the selected part of the 
     * map (mapUL) has to be multiplied in order to get screen coordinates. Returns <code>1 + zoom</code> if 
     * <code>zoom >= 0</code> and <code>1/(1 - zoom)</code> otherwise.
     */
    private double getZoomFactor() {
        // Never zero: zoom 2 gives 3, zoom -2 gives 1/3.
        if (zoom >= 0) return 1 + zoom;
        else return 1.0 / (1 - zoom);
    }
    

    /** Paint background image so when the component is painted it can be drawn efficiently. */
    final void repaintOffscreenBuffer(Dimension d) {
        // The Graphics is disposed on both return paths.
        Graphics g = offscreenBuffer.getGraphics();

        if (map == null) {
            g.setColor(Color.white);
            g.fillRect(0, 0, d.width, d.height);
            g.dispose();
            return;
        }

        Dimension pixSize = map.getSize();

        Position UL = getPositionAt(new Point(0, 0));
        Position LR = getPositionAt(new Point(d.width - 1, d.height - 1));

        // UL lies left of or above mapUL whenever boardUL is positive, so the source area starts
        // at mapUL there; the far edge is clipped to the last map pixel.
        int src_x1 = (int) Math.floor(Math.max(UL.x, mapUL.x));
        int src_y1 = (int) Math.floor(Math.max(UL.y, mapUL.y));
        int src_x2 = (int) Math.ceil(Math.min(LR.x, pixSize.width - 1));
        int src_y2 = (int) Math.ceil(Math.min(LR.y, pixSize.height - 1));

        Point PUL = getScreenPoint(new Position(src_x1, src_y1));
        Point PLR = getScreenPoint(new Position(src_x2, src_y2));

        int dst_x1 = PUL.x;
        int dst_y1 = PUL.y;
        int dst_x2 = PLR.x;
        int dst_y2 = PLR.y;

        // Black is filled only when the map image leaves margins inside the board.
        if (dst_x1 > 0 || dst_y1 > 0 || 
            dst_x2 < d.width - 1 || dst_y2 < d.height - 1) {
            g.setColor(Color.black);
            g.fillRect(0, 0, d.width, d.height);
        }

        if (map.getImage() != null) {
            // drawImage scales the source rectangle onto the destination rectangle, which gives
            // the zoom.
            g.drawImage(map.getImage(), 
                        dst_x1, dst_y1, dst_x2, dst_y2, 
                        src_x1, src_y1, src_x2, src_y2, 
                        this);
        }

        // Only pieces touching the visible area are drawn.
        Enumeration selPieces = game.getPiecesIntersecting(new Rectangle(0, 0, d.width, d.height));
		
        while (selPieces.hasMoreElements()) {
            Piece piece = (Piece) selPieces.nextElement();
            
            // Paint movement vector
            if (piece.isSelected()) {
                g.setColor(Color.red);

                Enumeration selPiecesPositions = this.game.getPiecePositions(piece);
                if (selPiecesPositions != null) {
                    // Consecutive positions are joined by line segments; the first position only
                    // starts the path.
                    Point p1 = null;
                    Point p2 = null;
                    
                    while (selPiecesPositions.hasMoreElements()) {
                        p2 =  getScreenPoint((Position) selPiecesPositions.nextElement());
                        if (p1 != null) g.drawLine(p1.x, p1.y, p2.x, p2.y);
                        p1 = p2;
                    }
                    
                }

                Point position = getScreenPoint(piece.getPosition());

                // The radii are map distances, scaled to screen pixels.
                double attackRadius = Def.getAttackRadius() * getZoomFactor();
                double indirectRadius = Def.getIndirectFireMaxRadius() * getZoomFactor();

                // drawOval takes the upper-left corner of the bounding box, hence the radius is
                // subtracted from the center.
                int attackX = (int)(position.getX()-attackRadius);
                int attackY = (int)(position.getY()-attackRadius);

                int indirectX = (int)(position.getX()-indirectRadius);
                int indirectY = (int)(position.getY()-indirectRadius);

                g.setColor(Color.green);
                g.drawOval(attackX, attackY, 
                           (int) (2.0 * attackRadius), 
                           (int) (2.0 * attackRadius));

                g.setColor(Color.blue);
                g.drawOval(indirectX, indirectY, 
                           (int) (2.0 * indirectRadius), 
                           (int) (2.0 * indirectRadius));

            // Paint passive movement vector
            } else {
                g.setColor(Color.ORANGE);

                Enumeration selPiecesPositions = this.game.getPiecePositions(piece);
                if (selPiecesPositions != null) {
                    Point p1 = null;
                    Point p2 = null;
                    
                    while (selPiecesPositions.hasMoreElements()) {
                        p2 =  getScreenPoint((Position) selPiecesPositions.nextElement());
                        if (p1 != null) g.drawLine(p1.x, p1.y, p2.x, p2.y);
                        p1 = p2;
                    }
                    
                }
            }

            // Paint piece symbol
            piece.paint(g, getPieceBounds(piece));
        }
        g.dispose();
		
    } // repaintOffscreenBuffer



    // Change zoom level


    /** Zoom into the map. */
    void zoomIn() {
        Position center = game.getPreferredCenter();

        ++zoom;
        adjustZoom(center);
        repaintBoard();
        game.zoomInfoLog("in");
    }


    /** Zoom out of the map. */
    void zoomOut() {
        Position center = game.getPreferredCenter();

        --zoom;       
        adjustZoom(center);
        repaintBoard();
        game.zoomInfoLog("out");
    }


    /**
     * Recalculates the visible part of the map and the scrollbars for the current zoom level.
     * @param center The map position to center the view on.
     */
    final void adjustZoom(Position center) {
        double zoomFactor = getZoomFactor();

        // the position to center the view on
        Position selected = center;

        // the current size of the board
        Dimension d = boardSize();
        // Center of the board in screen coordinates.
        Point c = new Point(d.width / 2, d.height / 2);

        // the map size (in zoomed out view)
        Dimension mapsize = map.getSize();

        // the map center
        Position centerOfmap = map.getCenter();

        // correct visiblePart
        if (mapsize.width * zoomFactor <= d.width)
            selected.x = centerOfmap.x;
        if (mapsize.height * zoomFactor <= d.height)
            selected.y = centerOfmap.y;

        // place the selected position in the middle of the board
        mapUL.x    = Math.max(0, selected.x - d.width / zoomFactor / 2);
        mapUL.y    = Math.max(0, selected.y - d.height / zoomFactor / 2);
        // Margin that centers a map smaller than the board: a map 300 wide at factor 2 is 600
        // pixels, so on an 800 board boardUL.x is 400 - 300 = 100. A larger map gives 0.
        boardUL.x  = (int) Math.max(0, c.x - mapsize.width * zoomFactor / 2);
        boardUL.y  = (int) Math.max(0, c.y - mapsize.height * zoomFactor / 2);

        // Attach the scroll bars to the new map

        // horizontal scrolling
        int visMin    = 0;
        int visMax    = mapsize.width - 1;
        // The board width in map units, e.g. 800 pixels at factor 2 shows 400 map units.
        int visExtent = (int)Math.round(d.width / zoomFactor);
        int value     = (int) Math.round(mapUL.x);

        // The scrollbar is enabled only when part of the map lies outside the view along this
        // axis.
        if (visExtent < visMax) {
            // Detached while the values are set so the event that setValues fires does not
            // overwrite mapUL with the rounded value and schedule a second repaint.
            horizontalScrollbar.removeAdjustmentListener(horScrollListener);
            horizontalScrollbar.setValues(value, visExtent, visMin, visMax);
            // One block step scrolls a full visible page.
            horizontalScrollbar.setBlockIncrement(visExtent);
            horizontalScrollbar.addAdjustmentListener(horScrollListener);
            horizontalScrollbar.setEnabled(true);
        } else {
            horizontalScrollbar.setEnabled(false);
        }
       

        // vertical scrolling
        visMin    = 0;
        visMax    = mapsize.height - 1;
        visExtent = (int)Math.round(d.height / zoomFactor);
        value     = (int) Math.round(mapUL.y);

        if (visExtent < visMax) {
            verticalScrollbar.removeAdjustmentListener(vertScrollListener);
            verticalScrollbar.setValues(value, visExtent, visMin, visMax);
            verticalScrollbar.setBlockIncrement(visExtent);
            verticalScrollbar.addAdjustmentListener(vertScrollListener);
            verticalScrollbar.setEnabled(true);
        } else {
            verticalScrollbar.setEnabled(false);
        }

    }

	
    public void paint(Graphics g) {
        long startTime = System.currentTimeMillis();
        super.paint(g);
        long endTime = System.currentTimeMillis();
        // The next repaint is delayed by three times this paint's duration, at least 30 ms: a 20
        // ms paint gives 60 ms, a 5 ms paint gives 30 ms.
        repaintTime = Math.max(3 * (endTime - startTime), 30);
    }


    /**
     * A TimerTask repainting the Board component.
     */
    static class RepaintTask extends TimerTask {

        private final Board owner;

        RepaintTask(Board owner) {
            this.owner = owner;
        }

        /** Repaint the Board component; its paint adjusts <code>repaintTime</code>. */
        public void run() {
            // Reset before asking for the repaint, so a change that arrives while this repaint
            // runs schedules a fresh task.
            owner.timeToRepaint = true;

            owner.board.repaint();
        }
    }

} // Board

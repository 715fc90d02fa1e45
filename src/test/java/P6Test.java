/*
 * Checks the sliding-tile puzzle applet P6 by opening its page in AppletViewer and clicking on it.
 * Each test gets a fresh viewer and applet, and the frame is disposed afterwards. Clicks go
 * through the AWT event queue, and the tests wait for the tile animation to end before checking
 * the board, the move count and the bingo flag.
 */
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.stream.IntStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class P6Test {

  /**
   * Slot i holds tile i, and the value 24 marks the empty slot, which is last.
   */
  static final int[] SOLVED=IntStream.range(0,25).toArray();
  /**
   * Bounds the polling loops below if a clip never loads or a move never ends.
   */
  @Rule public Timeout timeout=Timeout.seconds(30);
  AppletViewer viewer;
  P6 p6;

  @Before public void open() throws Exception
  {
    viewer=new AppletViewer("target/classes/P6.html");
    p6=(P6)viewer.applet;
  }

  @After public void close()
  { viewer.frame.dispose();
  }

  void press(int slot) throws Exception // a click in the middle of slot 0..24 (25.. below the grid)
  {
    // Slot 23 gives column 3, row 4, so x=3*tileWidth+tileWidth/2. Slot 29 gives row 5, just below
    // the grid.
    int x=slot%5*p6.tileWidth+p6.tileWidth/2, y=slot/5*p6.tileHeight+p6.tileHeight/2;
    // invokeAndWait lets the handler finish on the event thread before the assertions read its
    // fields.
    EventQueue.invokeAndWait(() -> p6.dispatchEvent(new MouseEvent(p6,MouseEvent.MOUSE_PRESSED,
      System.currentTimeMillis(),0,x,y,1,false,MouseEvent.BUTTON1)));
  }

  /**
   * Both checks are needed: the flag alone can clear before the animation thread has ended.
   */
  void waitMoved() throws Exception
  { while(p6.moving || p6.anim.isAlive()) Thread.sleep(10);
  }

  @Test public void startShowsMixedTiles()
  {
    assertEquals(24,p6.tiles.length);
    for(int i=0;i<24;i++)
    {
      assertEquals(p6.picture.getWidth(null)/5,p6.tiles[i].getWidth(null));
      assertEquals(p6.picture.getHeight(null)/5,p6.tiles[i].getHeight(null));
    }
    // The sorted copy equals SOLVED, so order is a permutation of 0..24.
    assertArrayEquals(SOLVED,Arrays.stream(p6.order.clone()).sorted().toArray());
    assertEquals(24,p6.order[24]);
    assertFalse(Arrays.equals(SOLVED,p6.order));
    assertEquals(0,p6.moves);
    assertFalse(p6.bingo);
  }

  @Test public void pressNextToEmptySlotSlidesTileWithSound() throws Exception
  {
    while(p6.soundlist.getClip("explosion.au")==null) Thread.sleep(10);
    // Polls because getClip returns null until the background thread in SoundList has stored the
    // clip.
    int tile=p6.order[23];
    press(23);
    assertTrue(p6.moving);
    waitMoved();
    assertEquals(tile,p6.order[24]);
    assertEquals(24,p6.order[23]);
    assertEquals(1,p6.moves);
    assertNotNull(p6.moveClip);
    press(18);
    waitMoved();
    assertEquals(24,p6.order[18]);
    assertEquals(2,p6.moves);
  }

  @Test public void pressesThatMustChangeNothing() throws Exception
  {
    int[] before=p6.order.clone();
    press(0);                                  // not next to the empty slot
    press(29);                                 // below the grid, on the "Moves:" line
    assertArrayEquals(before,p6.order);
    assertEquals(0,p6.moves);

    press(23);
    before=p6.order.clone();
    press(22);                                 // while the tile still moves
    assertArrayEquals(before,p6.order);
    assertEquals(1,p6.moves);
    waitMoved();

    // Moves the empty slot to 5, the first slot of row 1. Slot 4 comes just before it in the array
    // but ends the row above.
    p6.order[23]=p6.order[5];                  // empty slot first in a row
    p6.order[5]=24;
    before=p6.order.clone();
    press(4);                                  // last of the row above
    assertArrayEquals(before,p6.order);
    assertEquals(1,p6.moves);
  }

  @Test public void bingoThenPressMixesAnew() throws Exception
  {
    // Swapping the last two slots leaves the board one move from solved.
    p6.order=SOLVED.clone();
    p6.order[23]=24;
    p6.order[24]=23;
    press(24);
    assertTrue(p6.bingo);
    waitMoved();
    press(0);
    assertFalse(p6.bingo);
    assertEquals(0,p6.moves);
    assertEquals(24,p6.order[24]);
    assertFalse(Arrays.equals(SOLVED,p6.order));
  }
}

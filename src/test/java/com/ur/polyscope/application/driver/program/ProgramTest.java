/*
 * Drives the program screen: new programs, node selection, move and move-direction nodes, the
 * expression picker, play, pause, step and stop, auto move, and the safety popup shown for a
 * too-fast program. @Before starts each test from a new, empty program, so tree rows and node
 * texts are predictable.
 */
package com.ur.polyscope.application.driver.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ur.polyscope.application.driver.HostedTest;
import com.ur.polyscope.application.driver.move.AutoMoveScreenDriver;
import com.ur.polyscope.application.driver.program.operator.ExpressionPickerOperator;
import com.ur.polyscope.application.driver.programmetrics.SafetyPopupDriver;
import com.ur.polyscope.driver.api.NotEnabled;

import org.junit.Before;
import org.junit.Test;

public class ProgramTest extends HostedTest {

    @Before
    public void startEmpty() {
        newProgram();
    }

    @Test
    public void newProgramDiscardsUnsavedNodes() {
        driver(MoveNodeDriver.class).newMoveNode();
        driver(CreateProgramDriver.class).createNewAndDiscard();
        // Discarding leaves empty content and the program name "<unnamed>".
        assertEquals("", host.program().content());
        assertEquals("<unnamed>", host.files().programName());
    }

    @Test
    public void selectsNodesByTextAndByRow() {
        MoveNodeDriver move = driver(MoveNodeDriver.class);
        move.newMoveNode();
        move.newMoveNode();
        move.selectMoveL();
        ProgramTreeDriver tree = driver(ProgramTreeDriver.class);
        // Row 1 is expected to show motion type index 0, while the node found by the text MoveL
        // reports 1. MoveP gives 2 further down.
        tree.selectProgramNodeByRow(1);
        assertEquals(0, move.getSelectedMotionTypeIndex());
        tree.selectProgramNodeByText("MoveL");
        assertEquals(1, move.getSelectedMotionTypeIndex());
    }

    @Test
    public void moveNodeTypesCircleMoveAndFeatures() {
        MoveNodeDriver move = driver(MoveNodeDriver.class);
        move.newMoveNode();
        assertTrue(move.isShowing());
        move.selectMoveP();
        assertEquals(2, move.getSelectedMotionTypeIndex());
        assertEquals("Tool", move.getLastElementInFeatureDropDown());
        move.addCircleMove();
        driver(ProgramTreeDriver.class).selectProgramNodeByText("CircleMove");
    }

    @Test
    public void moveDirectionNodeThroughButtonsPickerAndKeypad() {
        MoveDirectionDriver direction = driver(MoveDirectionDriver.class);
        direction.addMoveDirectionNode();
        assertTrue(direction.isShowing());
        direction.useCustomFeature();
        direction.selectCustomFeature("Tool");
        direction.useExpressionEditor();
        // The expression reads back exactly as typed, spaces included.
        direction.setExpression("12 + 3");
        assertEquals("12 + 3", direction.getExpression());
        direction.useDirectionCombobox();
        direction.selectDirection("Z-");
        direction.useCustomToolParameters();
        direction.setSpeed(300);
        direction.setAcceleration(800);
        assertEquals(300.0, direction.getSpeed(), 0);
        assertEquals(800.0, direction.getAcceleration(), 0);
        direction.useSharedToolParameters();
        // Shared parameters disable the speed field, so setSpeed must throw NotEnabled and the
        // earlier 300 must remain.
        try {
            direction.setSpeed(100);
            fail("typed into a disabled speed field");
        } catch (NotEnabled expected) {
            assertEquals(300.0, direction.getSpeed(), 0);
        }
    }

    @Test
    public void expressionPickerTypesAndRemovesTokens() {
        MoveDirectionDriver direction = driver(MoveDirectionDriver.class);
        direction.addMoveDirectionNode();
        direction.useExpressionEditor();
        ExpressionPickerOperator picker = new ExpressionPickerOperator(textField(MoveDirectionDriver.EXPRESSION_EDITOR));
        // One backspace turns "123 + 4" into "123 +". The long press with 1000 is then expected to
        // clear everything.
        picker.typeFullExpression("123 + 4");
        assertEquals("123 + 4", picker.getText());
        picker.clickBackSpace();
        assertEquals("123 +", picker.getText());
        picker.longPressBackSpace(1000);
        assertEquals("", picker.getText());
        picker.type("7");
        // The picker types into the same field that the direction driver reads.
        assertEquals("7", direction.getExpression());
    }

    @Test
    public void playsPausesStepsAndStops() {
        driver(MoveNodeDriver.class).newMoveNode();
        PlayPauseStepStopDriver dashboard = driver(PlayPauseStepStopDriver.class);
        dashboard.playProgramFromStart();
        assertTrue(dashboard.programIsPlaying());
        // Stepping is offered only while paused, not while playing.
        assertFalse(dashboard.canStepProgram());
        dashboard.pauseProgram();
        assertTrue(dashboard.canStepProgram());
        dashboard.stepProgram();
        dashboard.playProgramFromBigButton();
        dashboard.stopProgramFromBigButton();
        dashboard.showPlayToolTip();
        // itHappened reports whether the tooltip showed. After it is closed, the earlier
        // big-button stop must have left the program stopped.
        assertTrue(dashboard.isShowingToolTip().itHappened());
        dashboard.closePlayToolTip();
        assertTrue(dashboard.programIsStopped());
        dashboard.playProgramFromSelection();
        assertTrue(dashboard.programIsPlaying());
        // Stopping through the program driver also ends a program started from the selection.
        driver(ProgramDriver.class).stopProgram();
        assertTrue(dashboard.programIsStopped());
    }

    @Test
    public void autoMoveArrivesThenExitsOrContinues() {
        driver(MoveNodeDriver.class).newMoveNode();
        AutoMoveScreenDriver autoMove = driver(AutoMoveScreenDriver.class);
        // The move card's button has no driver, so it is pushed by name before each auto-move
        // variant. Both perform variants report arrival, and manual move also closes the screen.
        push("moveRobotHere.G5MoveCard");
        assertTrue(autoMove.performAutoMove());
        assertTrue(autoMove.isNotShowing());
        push("moveRobotHere.G5MoveCard");
        assertTrue(autoMove.performAutoMoveAndContinue());
        push("moveRobotHere.G5MoveCard");
        autoMove.selectManualMove();
        assertTrue(autoMove.isNotShowing());
        push("moveRobotHere.G5MoveCard");
        autoMove.cancel();
    }

    @Test
    public void safetyPopupInsteadOfPlayingTooFast() {
        MoveDirectionDriver direction = driver(MoveDirectionDriver.class);
        direction.addMoveDirectionNode();
        direction.useCustomToolParameters();
        direction.setSpeed(1500);
        // With speed 1500, play is expected not to start the program. The safety popup shows
        // instead and stays until confirmed.
        push(PlayPauseStepStopDriver.PLAY_BUTTON_NAME);
        assertTrue(driver(PlayPauseStepStopDriver.class).programIsStopped());
        SafetyPopupDriver safety = driver(SafetyPopupDriver.class);
        assertTrue(safety.isShowing());
        safety.confirm();
        assertFalse(safety.isShowing());
    }
}

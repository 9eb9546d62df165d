/*
 * Adds move nodes and sets their motion type on the program screen by pushing named buttons and
 * setting the motion-type combo box by index. It also reads back the selected index and the last
 * feature entry.
 */
package com.ur.polyscope.application.driver.program;

import com.ur.polyscope.driver.api.MainScreen;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JComboBoxOperator;

public class MoveNodeDriver extends ProgramDriverBase {

    public static final String MOTION_TYPE = "motionType.G5MoveCard";
    public static final String ADD_CIRCLEMOVE_WAYPOINT_BUTTON = "ADD_CIRCLEMOVE_WAYPOINT.G5MoveCard";
    public static final String ADD_MOVE_NODE = "addMoveNode.AddMoveNodeAction";
    public static final String RIGHT_ARROW_KEY_MESSAGE_DIALOG_PANEL = "rightArrowKey.MessageDialogPanel";
    public static final String FEATURE_DROPDOWN = "feature.G5MoveCard";

    @Inject
    protected MoveNodeDriver(final MainScreen mainScreen) {
        super(mainScreen, "MoveNodeDriver");
    }

    public void newMoveNode() {
        push(buttonNamed(ADD_MOVE_NODE));
    }

    /**
     * Indexes 0, 1 and 2 of the motion-type list are picked by selectMoveJ, selectMoveL and
     * selectMoveP. Verification is off, so Jemmy does not check afterwards that the selection
     * took.
     */
    public void selectMoveJ() {
        JComboBoxOperator comboBoxOperator = comboBoxNamed(MOTION_TYPE);
        comboBoxOperator.setVerification(false);
        comboBoxOperator.setSelectedIndex(0);
    }

    public void selectMoveL() {
        JComboBoxOperator comboBoxOperator = comboBoxNamed(MOTION_TYPE);
        comboBoxOperator.setVerification(false);
        comboBoxOperator.setSelectedIndex(1);
    }

    public void selectMoveP() {
        JComboBoxOperator comboBoxOperator = comboBoxNamed(MOTION_TYPE);
        comboBoxOperator.setVerification(false);
        comboBoxOperator.setSelectedIndex(2);
    }

    public void addCircleMove() {
        push(buttonNamed(ADD_CIRCLEMOVE_WAYPOINT_BUTTON));
    }

    public int getSelectedMotionTypeIndex() {
        return comboBoxNamed(MOTION_TYPE).getSelectedIndex();
    }

    /**
     * Reads the item at getItemCount() minus one, so a list of four features yields the entry at
     * index 3.
     */
    public Object getLastElementInFeatureDropDown() {
      JComboBoxOperator comboBoxOperator = comboBoxNamed(FEATURE_DROPDOWN);
      return comboBoxOperator.getItemAt(comboBoxOperator.getItemCount()-1);
    }
}

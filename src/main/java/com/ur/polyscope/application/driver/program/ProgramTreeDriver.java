/*
 * Selects nodes of the program tree, either by text once a matching row appears or by row number
 * after a short pause.
 */
package com.ur.polyscope.application.driver.program;

import com.ur.polyscope.driver.api.MainScreen;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.swing.tree.TreePath;

import org.netbeans.jemmy.operators.JTreeOperator;

public class ProgramTreeDriver extends ProgramDriverBase {

    public static final String PROGRAM_TREE = "programTree.ProgramPanel";

    @Inject
    public ProgramTreeDriver(final MainScreen mainScreen) {
        super(mainScreen, PROGRAM_TREE);
    }

    /**
     * Polls for up to five seconds until some row matches the text fragment, then pushes the
     * matching item. If no row shows up in time, an IllegalStateException names the fragment.
     */
    public void selectProgramNodeByText(final String nodeTextFragment) {
        boolean treeChanged = Waiting.until(new Waiting.ItHappens() {
            public boolean itHappened() {
                return treeHasNode(nodeTextFragment);
            }
        }, 5, TimeUnit.SECONDS);
        if (treeChanged) {
            JTreeOperator tree = treeNamed(PROGRAM_TREE);
            push(itemMatching(nodeTextFragment, tree));
        } else {
            throw new IllegalStateException("Unable to navigate to tree node named: " + nodeTextFragment);
        }
    }

    private boolean treeHasNode(String text) {
        JTreeOperator tree = treeNamed(PROGRAM_TREE);
        return (tree.findRow(text) >= 0);
    }

    /**
     * Waits 200 ms before reading the path for the row and clicking it. An interrupt during the
     * wait is turned into a RuntimeException with no message.
     */
    public void selectProgramNodeByRow(int rowNum) {
        JTreeOperator treeOperator = treeNamed(PROGRAM_TREE);
        try {                // Brief pause before selecting the row.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new RuntimeException();
        }
        TreePath path = treeOperator.getPathForRow(rowNum);
        treeOperator.clickOnPath(path);
    }
}

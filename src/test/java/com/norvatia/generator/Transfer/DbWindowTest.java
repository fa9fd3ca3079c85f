/*
 * Opens the database maintenance window and drives its seven text fields, buttons and table as a
 * user would. It checks the listed rows after adding, editing, deleting and querying. Every step
 * runs on the JavaFX thread through fx, which waits for it to finish, so an assertion failure on
 * that thread still fails the test.
 */
package com.norvatia.generator.Transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * 数据库维护窗口，在 Xvfb（DISPLAY=:99）上打开，在 FX 线程上操作它自己的控件
 */
class DbWindowTest {
    /**
     * Set on the FX thread when the window opens, and read only on that thread afterwards.
     */
    private Parent root;

    private static void fx(Runnable action) throws Exception {
        // FutureTask records any throwable, and get rethrows it wrapped, so errors on the FX
        // thread reach the test.
        FutureTask<Void> task = new FutureTask<>(action, null);
        Platform.runLater(task);
        task.get();
    }

    private void type(String... values) {
        // Fields are filled in scene order from the first one, so passing fewer values leaves the
        // remaining fields unchanged.
        List<TextField> fields = root.lookupAll(".text-field").stream().map(n -> (TextField) n).collect(Collectors.toList());
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
    }

    private void click(String text) {
        // Fires the first button whose text matches exactly. get throws if there is none.
        root.lookupAll(".button").stream().map(n -> (Button) n).filter(b -> b.getText().equals(text)).findFirst().get().fire();
    }

    @SuppressWarnings("unchecked")
    private List<String> rows() {
        // Renders each item as id:dbName:dbSchema, in table order.
        return ((TableView<DbInfo>) root.lookup(".table-view")).getItems().stream()
                .map(i -> i.idProperty().get() + ":" + i.dbNameProperty().get() + ":" + i.dbSchemaProperty().get()).collect(Collectors.toList());
    }

    /**
     * Clearing first leaves the given index as the only selection. The test passes -1 to act with
     * no row chosen.
     */
    @SuppressWarnings("unchecked")
    private void select(int index) {
        ((TableView<DbInfo>) root.lookup(".table-view")).getSelectionModel().clearSelection();
        ((TableView<DbInfo>) root.lookup(".table-view")).getSelectionModel().select(index);
    }

    @Test
    void keepsAListOfDatabaseConnections() throws Exception {
        // Starts the JavaFX runtime, then finds the new window among the open windows by its
        // title.
        Platform.startup(() -> { });
        fx(() -> {
            new DbWindow().start(new Stage());
            Stage window = (Stage) Window.getWindows().stream().filter(w -> "数据库维护".equals(((Stage) w).getTitle())).findFirst().get();
            root = window.getScene().getRoot();
        });
        fx(() -> {
            assertEquals(7, root.lookupAll(".text-field").size());
            type("1", "db1", "u1", "p1", "jdbc:mysql://127.0.0.1:3306/db1", "com.mysql.cj.jdbc.Driver", "S1");
            click("添加");
            // After adding, the first field is empty, so the form was cleared.
            assertEquals("", ((TextField) root.lookup(".text-field")).getText());
            type("2", "db2", "u2", "p2", "url2", "driver2", "S2");
            click("添加");
            assertEquals(List.of("1:db1:S1", "2:db2:S2"), rows());

            select(0);
            type("1", "db1b", "u1", "p1", "url1", "driver1", "S1b");
            click("修改");
            assertEquals(List.of("1:db1b:S1b", "2:db2:S2"), rows());
            select(1);
            click("删除");
            assertEquals(List.of("1:db1b:S1b"), rows());

            // With no row selected, delete and edit leave the list as it is, and the typed id
            // stays in the first field.
            select(-1);
            type("9", "db9");
            click("删除");
            click("修改");
            assertEquals(List.of("1:db1b:S1b"), rows());
            assertEquals("9", ((TextField) root.lookup(".text-field")).getText());

            // Query replaces the shown rows, and in this run it yields none.
            click("查询");
            assertEquals(List.of(), rows());
        });
    }
}

/*
 * Opens a maintenance window where database connection records are typed into seven input fields
 * and listed in a table. Add builds a DbInfo from the fields and appends it to the table. Update
 * writes the fields into the selected row's properties, Delete removes the selected row, and Query
 * empties the table. Rows live only in the table's item list, and each column reads its cell from
 * the matching DbInfo property, so changes show at once. After Add or a successful Update the
 * inputs are cleared.
 */
package com.norvatia.generator.Transfer;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class DbWindow extends Application {

    /**
     * Builds a fresh Stage instead of using primaryStage, and this method never shows the primary
     * stage passed in.
     */
    @Override
    public void start(Stage primaryStage) {
        // 创建第二个维护UI窗口
        Stage maintainStage = new Stage();
        maintainStage.setTitle("数据库维护");

        // 第二个UI窗口的组件和设置
        TextField idField = new TextField();
        idField.setPromptText("ID");
        TextField dbNameField = new TextField();
        dbNameField.setPromptText("数据库名称");
        TextField dbUsernameField = new TextField();
        dbUsernameField.setPromptText("用户名");
        PasswordField dbPasswordField = new PasswordField();
        dbPasswordField.setPromptText("密码");
        TextField dbUrlField = new TextField();
        dbUrlField.setPromptText("数据库URL");
        TextField dbDrivernameField = new TextField();
        dbDrivernameField.setPromptText("驱动类名");
        TextField dbSchemaField = new TextField();
        dbSchemaField.setPromptText("表空间");

        TableView<DbInfo> tableView = new TableView<>();

        // 设置表格列和数据绑定
        TableColumn<DbInfo, String> idColumn = new TableColumn<>("ID");
        // Each cell value factory returns the row's property object, so the column listens to it
        // and repaints when a setter changes the value.
        idColumn.setCellValueFactory(cellData -> cellData.getValue().idProperty());
        TableColumn<DbInfo, String> dbNameColumn = new TableColumn<>("数据库名称");
        dbNameColumn.setCellValueFactory(cellData -> cellData.getValue().dbNameProperty());
        TableColumn<DbInfo, String> dbUsernameColumn = new TableColumn<>("用户名");
        dbUsernameColumn.setCellValueFactory(cellData -> cellData.getValue().dbUsernameProperty());
        TableColumn<DbInfo, String> dbPasswordColumn = new TableColumn<>("密码");
        dbPasswordColumn.setCellValueFactory(cellData -> cellData.getValue().dbPasswordProperty());
        TableColumn<DbInfo, String> dbUrlColumn = new TableColumn<>("数据库URL");
        dbUrlColumn.setCellValueFactory(cellData -> cellData.getValue().dbUrlProperty());
        TableColumn<DbInfo, String> dbDrivernameColumn = new TableColumn<>("驱动类名");
        dbDrivernameColumn.setCellValueFactory(cellData -> cellData.getValue().dbDrivernameProperty());
        TableColumn<DbInfo, String> dbSchemaColumn = new TableColumn<>("表空间");
        dbSchemaColumn.setCellValueFactory(cellData -> cellData.getValue().dbSchemaProperty());

        tableView.getColumns().addAll(idColumn, dbNameColumn, dbUsernameColumn, dbPasswordColumn, dbUrlColumn, dbDrivernameColumn, dbSchemaColumn);

        // 设置按钮和事件处理
        Button addButton = new Button("添加");
        // Empty fields give empty strings, so a row with blank values is still added, and nothing
        // stops two rows from having the same ID.
        addButton.setOnAction(e -> {
            DbInfo newInfo = new DbInfo(idField.getText(), dbNameField.getText(), dbUsernameField.getText(),
                    dbPasswordField.getText(), dbUrlField.getText(), dbDrivernameField.getText(),
                    dbSchemaField.getText());
            tableView.getItems().add(newInfo);
            clearFields(idField, dbNameField, dbUsernameField, dbPasswordField, dbUrlField, dbDrivernameField, dbSchemaField);
        });

        Button deleteButton = new Button("删除");
        deleteButton.setOnAction(e -> {
            // getSelectedItem returns null when no row is selected, and in that case the click
            // does nothing.
            DbInfo selectedInfo = tableView.getSelectionModel().getSelectedItem();
            if (selectedInfo != null) {
                tableView.getItems().remove(selectedInfo);
            }
        });

        Button updateButton = new Button("修改");
        // Changes the selected object in place rather than replacing it in the list, relying on
        // the property bindings to refresh the visible cells; with nothing selected, the inputs
        // are left as they are.
        updateButton.setOnAction(e -> {
            DbInfo selectedInfo = tableView.getSelectionModel().getSelectedItem();
            if (selectedInfo != null) {
                selectedInfo.setId(idField.getText());
                selectedInfo.setDbName(dbNameField.getText());
                selectedInfo.setDbUsername(dbUsernameField.getText());
                selectedInfo.setDbPassword(dbPasswordField.getText());
                selectedInfo.setDbUrl(dbUrlField.getText());
                selectedInfo.setDbDrivername(dbDrivernameField.getText());
                selectedInfo.setDbSchema(dbSchemaField.getText());
                clearFields(idField, dbNameField, dbUsernameField, dbPasswordField, dbUrlField, dbDrivernameField, dbSchemaField);
            }
        });

        Button queryButton = new Button("查询");
        // Query only clears the table and loads nothing, so every row entered so far is discarded.
        queryButton.setOnAction(e -> {
            // 清空表格数据
            tableView.getItems().clear();
        });

        HBox buttonBox = new HBox(10, addButton, deleteButton, updateButton, queryButton);

        VBox inputBox = new VBox(10, idField, dbNameField, dbUsernameField, dbPasswordField, dbUrlField, dbDrivernameField, dbSchemaField);
        // Inputs sit above the buttons with the table at the bottom, using a gap of 15 between
        // these groups and 10 inside each.
        VBox mainLayout = new VBox(15, inputBox, buttonBox, tableView);
        mainLayout.setPadding(new javafx.geometry.Insets(15));

        Scene maintainScene = new Scene(mainLayout, 800, 600);
        maintainStage.setScene(maintainScene);

        // 显示第二个UI窗口
        maintainStage.show();
    }

    /**
     * Also accepts the PasswordField because it is a subclass of TextField.
     */
    private void clearFields(TextField... fields) {
        for (TextField field : fields) {
            field.clear();
        }
    }
}

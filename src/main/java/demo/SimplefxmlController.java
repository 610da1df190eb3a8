/*
 * Runs a click-by-click JavaFX workflow around external programs in the working directory's src
 * folder, and trades data with them through files in its temp folder. One path sends an image and
 * two grid numbers to nodalpoints.exe, writes the chosen feature letters for drawfeatures.exe, and
 * reads binary.txt and dimensions.txt into tables and a colored template. The other path renumbers
 * a comma-separated operation file into input.txt for final.exe. Step handlers enable the next
 * control and lock finished ones, so the enabled states fix the call order. Shared fields carry
 * data between handlers until reset() clears them.
 */
package demo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public class SimplefxmlController implements Initializable { 

// Declaring FXML Elements     
    
    @FXML
    private Label heading1;
    @FXML
    private Label label1,label2,label3,label4,labelscale,labelwrng;  
    @FXML
    private AnchorPane stage1,stage2,stage3,stage4,stage5,pane2;   
    @FXML
    private VBox pane1,pane3;
    @FXML
    private Button loadimagelabel,showimage1label,generatenodalpointslabel;
    @FXML
    private CheckBox isloadcompletebox;
    @FXML
    private Button showimage2label,generatefeatureslabel;
    @FXML
    private CheckBox isnodalpointcompletebox,isfeaturegendonebox,isdsploadedbox;
    @FXML
    private Button submit3label,showimage3label,showfacialdimlabel,showfacialfeatlabel,generatedigtemplabel,showfacialsignlabel,loaddspapplabel;
    @FXML
    private Button submit1label,generatehardseclabel,regallocatn1label,regallocatn2label,scheduling1label,scheduling2label;
    @FXML
    private Button submit2label;
    @FXML
    private TextField adder,multiplier,comparator,subtractor,gridsize,gridsize1;
    
    /**
     * num is the vertex count read from num.txt; ones and zeroes are set by showfacialsign and
     * used up by generatehardsec; run starts at 1, grows by one per reset and is passed to each
     * register-allocation call.
     */
    @FXML int num,ones=0, zeroes=0,run=1;
    /**
     * img1path is the chosen image's file path and dsppath the operation file's URI string; out
     * and tmp record the selected feature letters in click order, out as "a c " with a space after
     * each letter and tmp as "ac", whose character positions showfacialfeat matches to binary
     * tokens.
     */
    String dsppath,img1path,img2path,img3path,out="",tmp="",currdir="";
    /**
     * dimensions keeps the space-separated tokens of the last line of binary.txt and dimensions1
     * those of the last line of dimensions.txt; both stay null until those files are read.
     */
    String[] dimensions = null,dimensions1=null;
    
    // Declaring Menu buttons and menuitems    
    @FXML private MenuButton menubox;
    /**
     * Item0 to Item10 feed action0 to action10, which map them to the letters a to k in order.
     */
    @FXML private CheckMenuItem Item0,Item1,Item2,Item3,Item4,Item5,Item6,Item7,Item8,Item9,Item10;
    @FXML private MenuItem resetlabel;
    
    // Declaring TableView and TableColumns
    @FXML private TableView<tableuse> table1;
    /**
     * Each column takes its values from the row property named in initialize; table1 and table2
     * are filled by showfacialfeat, table3 by showfacialdim and table4 by showfacialsign, and only
     * reset() removes rows.
     */
    @FXML private TableColumn<tableuse, Integer> sno;
    @FXML private TableView<tableuse2> table2;
    @FXML private TableColumn<tableuse2, String> feature;
    @FXML private TableView<tableuse3> table3;
    @FXML private TableColumn<tableuse3, String> dim;
    @FXML private TableView<tableuse4> table4;
    @FXML private TableColumn<tableuse4, Integer> bin;
    
    // Declaring TextArea for the Hardware Security Constraints output

    @FXML private TextArea vertices;
    
    // Declaring TextFlow for generating Digital Template
    @FXML private TextFlow digtext;
     
    /**
     * Called once after injection. The load-image and load-operation buttons are not disabled
     * here, so those are the two places a user can start; every later step's control starts
     * disabled.
     */
    @Override
    // initialize function for setting the backgrounds,setting tables,making appropriate buttons disabled etc.
    public void initialize(URL url, ResourceBundle rb) {
        // user.dir is the directory the JVM started in; relative paths such as "temp/features.txt"
        // used below resolve against it, so both spellings name the same temp folder.
        currdir = System.getProperty("user.dir");        
        File tempdir = new File(currdir + File.separator + "temp");
        // temp is created if absent so the later writers into it have a directory.
        if(!tempdir.exists()) tempdir.mkdirs();        
        gridsize.setDisable(true);
        gridsize1.setDisable(true);
        showimage1label.setDisable(true);
        showimage2label.setDisable(true);
        showimage3label.setDisable(true);
        generatenodalpointslabel.setDisable(true);
        showfacialfeatlabel.setDisable(true);
        showfacialdimlabel.setDisable(true);
        showfacialsignlabel.setDisable(true);
        generatedigtemplabel.setDisable(true);
        generatehardseclabel.setDisable(true);
        generatefeatureslabel.setDisable(true);
        menubox.setDisable(true);
        regallocatn1label.setDisable(true);
        scheduling1label.setDisable(true);
        regallocatn2label.setDisable(true);        
        scheduling2label.setDisable(true);
        submit1label.setDisable(true);
        submit2label.setDisable(true);
        submit3label.setDisable(true);
        adder.setDisable(true);
        multiplier.setDisable(true);
        subtractor.setDisable(true);
        comparator.setDisable(true);
        
        // PropertyValueFactory looks up the named property on each row object, so these strings
        // must match the property names of tableuse to tableuse4.
        sno.setCellValueFactory(new PropertyValueFactory<>("sno"));
        feature.setCellValueFactory(new PropertyValueFactory<>("feature"));    
        dim.setCellValueFactory(new PropertyValueFactory<>("dim"));
        bin.setCellValueFactory(new PropertyValueFactory<>("bin"));    
        
        // #FF5353 marks a stage as not yet done; handlers switch a stage to #3DEC45 when its step
        // finishes.
        stage1.setStyle("-fx-background-color: #FF5353;");
        stage2.setStyle("-fx-background-color: #FF5353;");
        stage3.setStyle("-fx-background-color: #FF5353;");
        stage4.setStyle("-fx-background-color: #FF5353;");
        stage5.setStyle("-fx-background-color: #FF5353;");
        pane1.setStyle("-fx-background-color: #d6eaff;");
        pane2.setStyle("-fx-background-color:#d6eaff;");
        pane2.setStyle("fx-border-color: #000000;");
        pane3.setStyle("-fx-background-color:#d6eaff;");
    }    

    /**
     * Only a file picked in the dialog moves the flow on: the x grid field opens next, and the
     * load button is locked so the image can only be replaced after submit1 fails or reset() runs.
     */
    @FXML
    // loadimage() for loading image
    // Uses extension Filter to filter png and Jpg files
    private void loadimage(ActionEvent event) {
        // The clicked control's window becomes the dialog's owner, so the dialog blocks that
        // window while open.
        Window window = ((Node)event.getSource()).getScene().getWindow();        
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("IMG files (*.png,*.jpg)", "*.png", "*.jpg");
        fileChooser.getExtensionFilters().add(extFilter);
        File file = fileChooser.showOpenDialog(window);
        System.out.println(file);        
        // showOpenDialog returns null when the dialog is cancelled, leaving every control as it
        // was.
        if(file == null) return;
        img1path = file.getPath();
        event.consume();        
        gridsize.setDisable(false);
        showimage1label.setDisable(false);
        isloadcompletebox.setSelected(true);
        // The box is ticked and then disabled so the user can't untick it.
        isloadcompletebox.setDisable(true);
        loadimagelabel.setDisable(true);        
    }

    /**
     * A user click always leaves the box unticked, so the load can't be marked done by hand; only
     * loadimage ticks it.
     */
    @FXML
    // To set the isloadcompletebox to be false again
    private void isloadcomplete(ActionEvent event) {
        isloadcompletebox.setSelected(false);
    }

    /**
     * Passes view number 1 and the image's file URI to imageview1.display; img1path is set by
     * loadimage before this button is enabled.
     */
    @FXML
    // To open the image file with imageview1        
    private void showimage1(ActionEvent event) throws FileNotFoundException, IOException, InterruptedException {                      
        imageview1.display(1, new File(img1path).toURI().toString());
    } 
    
    // execute() starts an outside program, keeping each "quoted" part of the command as one argument, its output going to the console
    private Process execute(String command) throws IOException {
        List<String> args = new ArrayList<>();
        // The regex takes either a double-quoted run (group 1, quotes dropped) or a run of
        // non-space characters (group 2); for example "/opt/my tools/p.exe" -x 5 yields the three
        // arguments /opt/my tools/p.exe, -x and 5.
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);
        while(m.find()) args.add(m.group(1) != null ? m.group(1) : m.group(2));
        // ProcessBuilder starts the program directly with no shell, so the arguments reach it as
        // split; inheritIO sends its output and errors to this JVM's console, and the caller
        // decides whether to wait.
        return new ProcessBuilder(args).inheritIO().start();
    }
    
    //numberOrNot() function to check whether input from user is a non-negative number or not        
    boolean numberOrNot(String input){
        // Accepts what Long.parseLong accepts as long as it is not below zero: "12", "+7" and "-0"
        // pass, while "-3", "1.5", "" and values beyond the long range fail.
        try{
            Long.parseLong(input);
        }catch(NumberFormatException ex){
            return false;
        }
        if(Long.parseLong(input)<0) return false;
        return true;
    }
    
    /**
     * Runs when the x field fires its action. A valid value locks the x field and opens the y
     * field; an invalid one only shows the message and leaves the field editable for another try.
     */
    @FXML
    // xfunc() to get x dimension entry from user and to display appropriate message if its invalid
    private void xfunc(ActionEvent event) {  
        // Null and empty text get the same message as non-numeric text.
        if(gridsize.getText()!=null&&!gridsize.getText().isEmpty()){ 
            if(numberOrNot(gridsize.getText())){
                gridsize1.setDisable(false);      
                labelscale.setText("");
                gridsize.setDisable(true);
            }else{
              labelscale.setText("Please enter a Valid input !");
            }
        }
        else{
            labelscale.setText("Please enter a Valid input !");
        }        
    }

    /**
     * A valid y value locks the y field and opens submit1, so both grid values are fixed before
     * submit1 reads them.
     */
    @FXML
    //yfunc() to get y dimension entry from user and to display appropriate message if its invalid
    private void yfunc(ActionEvent event) {
        if(gridsize1.getText()!=null&&!gridsize1.getText().isEmpty()){ 
            if(numberOrNot(gridsize1.getText())){
                submit1label.setDisable(false);
                labelscale.setText("");
                gridsize1.setDisable(true);
            }else{
              labelscale.setText("Please enter a Valid input !");
            }
        }
        else{
            labelscale.setText("Please enter a Valid input !");
        }  
    }
    
    /**
     * Both grid fields are disabled by now, so their text is a validated non-negative integer and
     * needs no quoting; the exe and image paths are quoted because either may contain spaces.
     */
    @FXML
    // submit1() for submitting all inputs needed for nodalpoints()
    // getting the value from nodalpoints and if exit code is 0 i.e., successful run            
    private void submit1(ActionEvent event) throws IOException, InterruptedException {
         String command = "\""+currdir+File.separator+"src"+ File.separator+"nodalpoints"+File.separator+"nodalpoints.exe\" --input \"" + img1path + "\" -x " + gridsize.getText() + " -y " + gridsize1.getText();
        System.out.println(command);
        Process p = execute(command);
        // waitFor blocks this handler, and the JavaFX thread running it, until nodalpoints.exe
        // exits.
        int exitCode = p.waitFor();
        System.out.println("Exitcode is : " + exitCode);
        // A non-zero exit rolls the image step back to its start: the grid fields are emptied and
        // stay disabled until loadimage opens the x field again, the image path is forgotten and
        // the load button reopens.
        if (exitCode != 0){
            submit1label.setDisable(true);
            labelscale.setText("Invalid entries! Please re-enter your inputs.");
            gridsize.clear();
            gridsize1.clear();
            img1path ="";
            loadimagelabel.setDisable(false);
            isloadcompletebox.setSelected(false);
            showimage1label.setDisable(true);            
        }else{
            // On exit code 0 stage 1 turns green and the nodal-points button opens; submit1 locks,
            // so the program runs once per loaded image.
            submit1label.setDisable(true);
            generatenodalpointslabel.setDisable(false);
            stage1.setStyle("-fx-background-color: #3DEC45 ; ");
        }        
        
    }
    
    /**
     * Runs no program; it marks the nodal-point step done and opens the feature menu, submit3 and
     * the nodal-points image button.
     */
    @FXML
    private void generatenodalpoints(ActionEvent event) throws IOException, InterruptedException {
        isnodalpointcompletebox.setSelected(true);
        isnodalpointcompletebox.setDisable(true);
        menubox.setDisable(false);
        submit3label.setDisable(false);
        showimage2label.setDisable(false);  
        
    }
    @FXML
    private void isnodalpointcomplete(ActionEvent event) {
        isnodalpointcompletebox.setSelected(false);
    } 
    
    /**
     * Only opens the feature-generation button; the menu stays enabled, so the selection can still
     * change until generatefeatures reads out.
     */
    @FXML
    private void submit3(ActionEvent event) {
        generatefeatureslabel.setDisable(false);
        
    }    
    
    /**
     * Shows temp/nodalpoints.png under the working directory as view 2, looked up when the button
     * is pressed.
     */
    @FXML
    private void showimage2(ActionEvent event) throws FileNotFoundException, IOException, InterruptedException {
        imageview1.display(2, new File(currdir+File.separator+"temp"+File.separator+"nodalpoints.png").toURI().toString());
    }

    //action0 to action10 corresponds to selection of different features
    
    @FXML
    private void action0(ActionEvent event) {
        // Selecting appends the letter to both strings and deselecting deletes it from both.
        // Example: select a, then c, then deselect a: out goes "a " → "a c " → "c " and tmp "a" →
        // "ac" → "c". Order follows clicks, not menu order, and a letter appears at most once
        // because each select alternates with a deselect.
        if(Item0.isSelected()){
            out+="a ";
            tmp+="a";
        }else{
            out=out.replace("a ", "");
            tmp=tmp.replace("a", "");            
        }       
    }

    @FXML
    private void action1(ActionEvent event) {
        if(Item1.isSelected()){
            out+="b ";
            tmp+="b";
        }else{
            out=out.replace("b ", "");
            tmp=tmp.replace("b", "");  
        }
    }

    @FXML
    private void action2(ActionEvent event) {
       if(Item2.isSelected()){
            out+="c ";
            tmp+="c";
        }else{
            out=out.replace("c ", "");
            tmp=tmp.replace("c", "");  
        }
    }

    @FXML
    private void action3(ActionEvent event) {
        if(Item3.isSelected()){
            out+="d ";
            tmp+="d";            
        }else{
            tmp=tmp.replace("d", "");            
            out=out.replace("d ", "");
        }       
    }

    @FXML
    private void action4(ActionEvent event) {
        if(Item4.isSelected()){
            out+="e ";
            tmp+="e";
        }else{
            tmp=tmp.replace("e", "");            
            out=out.replace("e ", "");
        }
        // Prints the whole current selection string to the console after each change of this item.
        System.out.print(out);        
    }

    @FXML
    private void action5(ActionEvent event) {
        if(Item5.isSelected()){
            out+="f ";
            tmp+="f";
        }else{
            tmp=tmp.replace("f", "");            
            out=out.replace("f ", "");
        }        
    }

    @FXML
    private void action6(ActionEvent event) {
        if(Item6.isSelected()){
            out+="g ";
            tmp+="g";
        }else{
            tmp=tmp.replace("g", "");            
            out=out.replace("g ", "");
        }        
    }

    @FXML
    private void action7(ActionEvent event) {
        if(Item7.isSelected()){
            out+="h ";
            tmp+="h";
        }else{
            tmp=tmp.replace("h", "");            
            out=out.replace("h ", "");
        }         
    }

    @FXML
    private void action8(ActionEvent event) {
        if(Item8.isSelected()){
            out+="i ";
            tmp+="i";
        }else{
            tmp=tmp.replace("i", "");            
            out=out.replace("i ", "");
        }         
    }

    @FXML
    private void action9(ActionEvent event) {
        if(Item9.isSelected()){
            out+="j ";
            tmp+="j";
        }else{
            tmp=tmp.replace("j", "");            
            out=out.replace("j ", "");
        }         
    }

    @FXML
    private void action10(ActionEvent event) {
        if(Item10.isSelected()){
            out+="k ";
            tmp+="k";
        }else{
            tmp=tmp.replace("k", "");            
            out=out.replace("k ", "");
        }        
    }

    /**
     * Writes the selection, runs drawfeatures.exe, then marks the feature step done and opens the
     * feature image and the feature-table buttons.
     */
    @FXML
    // generatefeatures() to run drawfeatures.exe after taking input from user about what feature to be selected        
    private void generatefeatures(ActionEvent event) throws IOException, InterruptedException {        
        // features.txt receives out exactly, e.g. "a c " with a space after each letter, and each
        // character is echoed to the console; an empty selection writes an empty file.
        FileWriter fw=new FileWriter("temp"+File.separator+"features.txt");
        for(int i=0;i<out.length();i++) {
                System.out.print(out.charAt(i));
                fw.write(out.charAt(i));
        }
        fw.close();
        String command = "\""+currdir+File.separator+"src"+ File.separator+"drawfeatures"+File.separator+"drawfeatures.exe\"";         
        System.out.println(command);
        // drawfeatures.exe gets no arguments, and the exit code from waitFor is not used: stage 2
        // turns green once the program ends.
        execute(command).waitFor();
        isfeaturegendonebox.setSelected(true);
        isfeaturegendonebox.setDisable(true);
        showimage3label.setDisable(false);
        showfacialfeatlabel.setDisable(false);
        stage2.setStyle("-fx-background-color: #3DEC45 ; ");
    }

    @FXML
    private void isfeaturegendone(ActionEvent event) {        
        isfeaturegendonebox.setSelected(false);
    }

    /**
     * Shows temp/features.png as view 3.
     */
    @FXML
    private void showimage3(ActionEvent event) throws FileNotFoundException, IOException, InterruptedException {
        imageview1.display(3, new File(currdir+File.separator+"temp"+File.separator+"features.png").toURI().toString());
    }

    @FXML
    // showfacialfeat() to read from binary.txt and load the selected features into table1, table2 and the textflow
    private void showfacialfeat(ActionEvent event) throws FileNotFoundException, IOException {        
        File file= new File("temp"+File.separator+"binary.txt");
        BufferedReader br= new BufferedReader(new FileReader(file)); 
        String st; 
        // Every line is split, but each split replaces the last, so only the final line's tokens
        // remain; split with limit 0 drops trailing empty tokens. An empty file leaves dimensions
        // as it was.
        while ((st = br.readLine()) != null){
            dimensions=st.split(" ",0);
        }
        // The i-th selected letter is paired with the i-th token, so the last line of binary.txt
        // needs at least as many tokens as there are selected features. Example: tmp "ca" with
        // tokens "101 0110" adds serials 1 and 2, rows WNR then HFH, and the texts 101 in orange
        // then 0110 in purple.
        for(int i=0;i<tmp.length();i++){
            table1.getItems().add(new tableuse(i+1));            
            if(tmp.charAt(i)=='a'){
                table2.getItems().add(new tableuse2("HFH : Height of Forehead"));
                Text texta=new Text(dimensions[i]);
                digtext.getChildren().addAll(texta);              
                texta.setFill(Color.web("rgb(128,0,128)"));   
            }else if(tmp.charAt(i)=='b'){
                table2.getItems().add(new tableuse2("HF : Height of Face"));
                Text textb=new Text(dimensions[i]);
                digtext.getChildren().addAll(textb);                
                textb.setFill(Color.web("rgb(0,255,0)"));                
            }else if(tmp.charAt(i)=='c'){
                table2.getItems().add(new tableuse2("WNR : Width of Nasal Ridge"));
                Text textc=new Text(dimensions[i]);
                digtext.getChildren().addAll(textc);                 
                textc.setFill(Color.web("rgb(255,153,0)"));                
            }else if(tmp.charAt(i)=='d'){
                table2.getItems().add(new tableuse2("IPD : Inter Pupillary Distance"));
                Text textd=new Text(dimensions[i]);
                digtext.getChildren().addAll(textd);               
                textd.setFill(Color.web("rgb(190,153,0)"));                
            }else if(tmp.charAt(i)=='e'){
                table2.getItems().add(new tableuse2("OB : Ocular Breadth"));
                Text texte=new Text(dimensions[i]);
                digtext.getChildren().addAll(texte);                
                texte.setFill(Color.web("rgb(0,102,153)"));                 
            }else if(tmp.charAt(i)=='f'){
                table2.getItems().add(new tableuse2("BOB : Bio-Ocular Breadth"));
                Text textf=new Text(dimensions[i]);
                digtext.getChildren().addAll(textf);                
                textf.setFill(Color.web("rgb(153,51,0)"));                 
            }else if(tmp.charAt(i)=='g'){
                table2.getItems().add(new tableuse2("IOB : Inter-Ocular Breadth"));
                Text textg=new Text(dimensions[i]);
                digtext.getChildren().addAll(textg);                
                textg.setFill(Color.web("rgb(255,80,80)"));
            }else if(tmp.charAt(i)=='h'){
                table2.getItems().add(new tableuse2("WF : Width of Face"));
                Text texth=new Text(dimensions[i]);
                digtext.getChildren().addAll(texth);                
                texth.setFill(Color.web("rgb(51,204,255)")); 

            }else if(tmp.charAt(i)=='i'){
                table2.getItems().add(new tableuse2("WNB : Width of Nasal Base"));
                Text texti=new Text(dimensions[i]);
                digtext.getChildren().addAll(texti);                
                texti.setFill(Color.web("rgb(255,0,0)")); 
            }else if(tmp.charAt(i)=='j'){
                table2.getItems().add(new tableuse2("NB : Nasal Breadth"));
                Text textj=new Text(dimensions[i]);
                digtext.getChildren().addAll(textj);
                textj.setFill(Color.web("rgb(10,10,255)"));        

            }else{
                table2.getItems().add(new tableuse2("OCW : Oral Commissure Width"));
                Text textk=new Text(dimensions[i]);
                digtext.getChildren().addAll(textk);                
                textk.setFill(Color.web("rgb(102,255,204)"));
            }                
        } 
        // The template is built hidden; generatedigtemp shows it. Rows and texts are appended, so
        // pressing again adds another set until reset() clears them.
        digtext.setVisible(false);
        showfacialdimlabel.setDisable(false);
        
    }
    
    @FXML
    // showfacialdim() to read from dimensions.txt and load into table3
    private void showfacialdim(ActionEvent event) throws FileNotFoundException, IOException {
        File file = new File("temp"+File.separator+"dimensions.txt"); 
        BufferedReader br= new BufferedReader(new FileReader(file));
        String st; 
        // Unlike binary.txt, every line contributes here: each space-separated token becomes its
        // own table3 row, and dimensions1 ends up with the last line's tokens.
        while ((st = br.readLine()) != null){
            dimensions1=st.split(" ",0);
            for(String a : dimensions1){
                table3.getItems().add(new tableuse3(a));
            }            
        }
        // Opens the signature step and turns stage 3 green.
        showfacialsignlabel.setDisable(false);
        stage3.setStyle("-fx-background-color: #3DEC45 ; ");
    }
    
    /**
     * Reveals the colored texts built by showfacialfeat on a black background and turns stage 4
     * green.
     */
    @FXML
    // generatedigtemp() to draw the colors generated on screen
    private void generatedigtemp(ActionEvent event) {
        digtext.setStyle("-fx-background-color : #000000;");
        digtext.setVisible(true);
        stage4.setStyle("-fx-background-color: #3DEC45 ; ");
    }
    
    @FXML
    // showfacialsign() to count the 1's and 0's of the values read from binary.txt and load them into table4 
    private void showfacialsign(ActionEvent event) throws FileNotFoundException, IOException {
        // The counters restart at zero so repeated presses recount instead of adding up; table4
        // rows, however, accumulate.
        ones=0;
        zeroes=0;
        // Counts over every token of the last line of binary.txt, not only those paired with
        // selected features. Each '1' counts as a one and any other character as a zero: "1011"
        // gives ones 3 and zeroes 1.
        for(String a : dimensions){            
            for(char c : a.toCharArray()){
                if(c=='1'){
                    ones++;
                }                    
                else {
                    zeroes++;
                }                    
            }
            // The token is read as a decimal integer, so leading zeros are dropped: "0110" shows
            // as 110.
            table4.getItems().add(new tableuse4(Integer.parseInt(a))); 
        }      
        generatedigtemplabel.setDisable(false);
        
    }
    
    
    /**
     * Cancelling the dialog changes nothing. The chosen file is read twice: once to validate and
     * count zero operands, then again to write temp/input.txt.
     */
    @FXML
    // loaddspapp() to load the DSP file and check for correct entry 
    private void loaddspapp(ActionEvent event) throws IOException {
        Window window = ((Node)event.getSource()).getScene().getWindow();  
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("TXT files (*.txt)", "*.txt");
        fileChooser.getExtensionFilters().add(extFilter);
        File file = fileChooser.showOpenDialog(window);
        System.out.println(file);        
        if(file == null) return;
        // dsppath keeps the URI string, while both readers open the File itself.
        dsppath = file.toURI().toString(); 
        event.consume();
        // temp numbers the fresh values written for zero operands; inp counts operations whose
        // first or second operand is exactly "0".
        int temp=0,inp=0;
        BufferedReader br= new BufferedReader(new FileReader(file));
        String[] input = null;
        boolean success=false;    
        String st;
        // First pass validates. Each line splits on commas into groups of four: operator, operand,
        // operand, result, with the operator one of * + < > - == and the other three non-negative
        // integers. Any bad group, or a line whose field count is not a multiple of four, stops
        // all reading with success false. Single-field lines such as blank ones skip the loop, so
        // a file with no full group stays unsuccessful.
        read:
        while((st = br.readLine()) != null){                
                input=st.split(",",0);
                for(int i=1;i<input.length;i+=4){                
                    if(input.length%4!=0 || numberOrNot(input[i])==false || numberOrNot(input[i+1])==false || numberOrNot(input[i+2])==false || (!(input[i-1].equals("*")) && !(input[i-1].equals("+")) && !(input[i-1].equals("<")) && !(input[i-1].equals(">")) && !(input[i-1].equals("-")) && !(input[i-1].equals("==")))){
                        success = false;
                        break read;
                    }
                    else if(input[i].equals("0") || input[i+1].equals("0")) inp++;
                    success = true;
                }
        }
        if(success==true){
            // Second pass writes each group as a line "code a b r", with codes + 1, * 2, > 3, - 4,
            // < 5, == 6. Each operation with a "0" operand takes one fresh number from temp, so
            // fresh numbers fill 0 to inp-1, and any other value n becomes n+inp-1.
            FileWriter fw=new FileWriter("temp"+File.separator+"input.txt"); 
            BufferedReader br1= new BufferedReader(new FileReader(file));            
            String st1;
            while((st1 = br1.readLine()) != null){                
                String[] input1 = st1.split(",",0);
                for(int i=0;i<input1.length && input1.length%4==0;i+=4){                
                     if((input1[i]).equals("+")){
                         System.out.print("hi");
                         fw.write("1");
                     }
                     else if((input1[i]).equals("*"))
                         fw.write("2");
                     else if((input1[i]).equals(">"))
                         fw.write("3");
                     else if((input1[i]).equals("-"))
                         fw.write("4");
                     else if((input1[i]).equals("<"))
                         fw.write("5");
                     else if((input1[i]).equals("=="))
                         fw.write("6");
                     fw.write(" ");
                     // Example with the line "+,0,0,3,*,1,3,4" (inp 1): the first group writes "1
                     // 0 0 3", both zeros sharing fresh number 0, and the second writes "2 1 3 4".
                     if((input1[i+1]).equals("0")){
                         fw.write(String.valueOf(temp));
                         temp++;
                     }
                     else
                         fw.write(String.valueOf(inp-1+Integer.valueOf(input1[i+1])));                                 
                     fw.write(" ");
                     // A second zero reuses the number just taken by the first (temp-1); a zero
                     // after a non-zero first operand takes a new one.
                     if((input1[i+2]).equals("0")){
                         if(input1[i+1].equals("0"))
                             fw.write(String.valueOf(temp-1));
                         else{
                             fw.write(String.valueOf(temp));
                             temp++;
                         }                             
                     }
                     else{                          
                         fw.write(String.valueOf(inp-1+Integer.valueOf(input1[i+2])));     
                     }
                     fw.write(" ");
                     // The result field is shifted by the same inp-1 as non-zero operands.
                     fw.write(String.valueOf(Integer.valueOf(input1[i+3])+inp-1));
                     fw.write("\n"); 
                } 
            }
                // Only a fully valid file is written and locks the load button; the multiplier
                // field opens first, and the four count fields then open one after another.
                fw.close();
                labelwrng.setText("");
                loaddspapplabel.setDisable(true);
                isdsploadedbox.setSelected(true);
                isdsploadedbox.setDisable(true);
                multiplier.setDisable(false);       
        }
        else{
            // On failure input.txt is not written and the path is cleared so the user picks a file
            // again.
            labelwrng.setText("Invalid entries! Please re-enter your inputs.");
            loaddspapplabel.setDisable(false);
            isdsploadedbox.setSelected(false);
            dsppath = "";
        }        
    }

    /**
     * Same guard as isloadcomplete: a user click always leaves the box unticked.
     */
    @FXML
    private void isdsploaded(ActionEvent event) {
        isdsploadedbox.setSelected(false);
    }

    /**
     * A valid count locks this field and opens the adder; the chain runs adder, comparator,
     * subtractor, then submit2, so submit2 sees all four counts fixed.
     */
    @FXML
    // multfunc() for taking user input of multiplier
    private void multfunc(ActionEvent event) {
        if(multiplier.getText()!=null&&!multiplier.getText().isEmpty()){ 
            if(numberOrNot(multiplier.getText())){
                adder.setDisable(false);                
                label2.setText("");
                multiplier.setDisable(true);
            }else{
              label2.setText("Please enter a Valid input !");
            }
        }
        else{
            label2.setText("Please enter a Valid input !");
        }         
    }

    /**
     * A valid adder count locks this field and opens the comparator.
     */
    @FXML
    // adderfunc() for taking user input for adder
    private void adderfunc(ActionEvent event) {
        if(adder.getText()!=null&&!adder.getText().isEmpty()){ 
            if(numberOrNot(adder.getText())){
                comparator.setDisable(false);                
                label1.setText("");
                adder.setDisable(true);
            }else{
              label1.setText("Please enter a Valid input !");
            }
        }
        else{
            label1.setText("Please enter a Valid input !");
        }         
    }
  
    /**
     * A valid comparator count locks this field and opens the subtractor.
     */
    @FXML
    // compfunc() for taking user input for comparator
    private void compfunc(ActionEvent event) {
        if(comparator.getText()!=null&&!comparator.getText().isEmpty()){ 
            if(numberOrNot(comparator.getText())){
                subtractor.setDisable(false);                
                label3.setText("");
                comparator.setDisable(true);
            }else{
              label3.setText("Please enter a Valid input !");
            }
        }
        else{
            label3.setText("Please enter a Valid input !");
        }         
    }

    /**
     * The last count; a valid value locks the field and opens submit2.
     */
    @FXML
    // subfunc() for taking user input for subtractor
    private void subfunc(ActionEvent event) {
        if(subtractor.getText()!=null&&!subtractor.getText().isEmpty()){ 
            if(numberOrNot(subtractor.getText())){
                submit2label.setDisable(false); 
                label4.setText("");
                subtractor.setDisable(true);
            }else{
              label4.setText("Please enter a Valid input !");
            }
        }
        else{
            label4.setText("Please enter a Valid input !");
        }
    }     

    @FXML
    // submit2() for submitting all inputs needed to generate hardware security constraints      
    private void submit2(ActionEvent event) throws IOException, InterruptedException {       
        // final.exe gets the full path of the temp/input.txt written by loaddspapp, then the four
        // counts in the order multiplier, adder, comparator, subtractor, each already validated
        // and locked.
        String command = "\""+currdir+ File.separator+"src"+File.separator+"final.exe\" \""+currdir+File.separator+"temp"+ File.separator+"input.txt\" " +multiplier.getText()+" "+ adder.getText()+" "+comparator.getText()+" "+subtractor.getText();
        System.out.println(command);
        Process p = execute(command);
        int exitCode = p.waitFor();
        System.out.println("Exitcode is : " + exitCode);        
        // Any non-zero exit, 139 among them, sends the user back to reloading the operation file:
        // the four count fields are emptied and stay disabled until a new valid file opens the
        // multiplier field.
        if (exitCode == 139 || exitCode != 0){
            labelwrng.setText("Invalid entries! Please re-enter your inputs.");
            loaddspapplabel.setDisable(false);
            isdsploadedbox.setSelected(false);
            submit2label.setDisable(true);
            adder.clear();
            multiplier.clear();
            comparator.clear();
            subtractor.clear();
            dsppath = "";
        }else{
            generatehardseclabel.setDisable(false);
        }
    }

    @FXML
    // generatehardsec() to read the vertex count from num.txt file and generate hardware security constraints
    // 0's are paired with even vertices, 1's with odd vertices
    private void generatehardsec(ActionEvent event) throws FileNotFoundException, IOException {
        // The headings show the counts as showfacialsign left them; the loops below use both
        // counters up, so a second press without recounting yields fewer pairs.
        String txt = "Hardware Security constraints corresponding to " +zeroes+ " 0's in the digital template :"+"\n";
        File file = new File("temp"+File.separator+"num.txt"); 
        BufferedReader br= new BufferedReader(new FileReader(file));
        String st = br.readLine() ;
        // The first line of num.txt is parsed as the vertex count; vertices are numbered 0 to
        // num-1.
        num= Integer.parseInt(st);
        int status=0;
        System.out.print(num);
        // Pairs even-numbered vertices i<j, one pair per zero, stopping when zeroes reaches 0.
        // Example num 6, zeroes 2: <V0,V2> then <V0,V4>; at i 2 the count is spent and both loops
        // end. With more zeroes than pairs (three for num 6), the leftover count is unused.
        for(int i=0;i<=num-1;i+=2){
            for(int j=i+2;j<=num-1;j+=2){
                if(zeroes<=0){
                    status=1; 
                    break;
                }
                txt+="<V"+i+",V"+j+"> ";
                zeroes--;  
            }
            if(status==1) break;
        }
        // status is cleared so the odd-vertex loops are not cut short by the flag left from the
        // even ones.
        status=0;
        txt+="\n\n"+"Hardware Security constraints corresponding to " +ones+ " 1's in the digital template :"+"\n";
        

        // Same scheme on odd vertices from V1: num 6 and ones 5 give <V1,V3> <V1,V5> <V3,V5>,
        // leaving 2 unused.
        for(int i=1;i<=num-1;i+=2){
            for(int j=i+2;j<=num-1;j+=2){
                if(ones<=0){
                    status=1; 
                    break;
                }
                txt+="<V"+i+",V"+j+"> ";
                ones--;  
            }
            if(status==1) break;
        }
        // Shows the constraints, opens the first register-allocation step and turns stage 5 green.
        vertices.setText(txt);         
        regallocatn1label.setDisable(false);        
        stage5.setStyle("-fx-background-color: #3DEC45 ; ");
    }

    @FXML
    // regallocatn1() calling regallocatn.readfile() for the first register allocation
    private void regallocatn1(ActionEvent event) throws IOException {
        try {
            // Passes allocation number 1 and the current run count; an IOException is logged and
            // scheduling1 is enabled anyway.
            regallocatn.readfile(1,run);
        } catch (IOException ex) {
            Logger.getLogger(SimplefxmlController.class.getName()).log(Level.SEVERE, null, ex);
        }
        scheduling1label.setDisable(false);
    }
    
    @FXML
    // regallocatn2() calling regallocatn.readfile() for the second register allocation
    private void regallocatn2(ActionEvent event) {
        try {
            // Allocation number 2 with the same run count; as in regallocatn1, a failure is only
            // logged.
            regallocatn.readfile(2,run);
        } catch (IOException ex) {
            Logger.getLogger(SimplefxmlController.class.getName()).log(Level.SEVERE, null, ex);
        }
        scheduling2label.setDisable(false);
    }

    @FXML
    // scheduling1() to run initscheduledfg.exe
    private void scheduling1(ActionEvent event) throws FileNotFoundException, IOException, InterruptedException {             
        // initscheduledfg.exe runs with no arguments; after it exits, the second allocation opens
        // and temp/initscheduledfg.png is shown as view 4.
        String command = "\""+currdir+File.separator+"src"+ File.separator+"initscheduledfg"+File.separator+"initscheduledfg.exe\"";                
        execute(command).waitFor();
        regallocatn2label.setDisable(false);                
        imageview1.display(4, new File(currdir+File.separator+"temp"+File.separator+"initscheduledfg.png").toURI().toString());
    } 
    
    @FXML
    // scheduling2() to run finalscheduledfg.exe
    private void scheduling2(ActionEvent event) throws IOException, FileNotFoundException, InterruptedException {
        // After finalscheduledfg.exe exits, temp/finalscheduledfg.png is shown as view 5; this
        // last step enables nothing further.
        String command2 = "\""+currdir+File.separator+"src"+ File.separator+"finalscheduledfg"+File.separator+"finalscheduledfg.exe\""; 
        execute(command2).waitFor();
        imageview1.display(5, new File(currdir+File.separator+"temp"+File.separator+"finalscheduledfg.png").toURI().toString());
    }
    
    /**
     * Returns the UI to its starting state and bumps run so the next register allocations get a
     * new run number. setSelected(false) on the menu items fires no action event, so out and tmp
     * are cleared directly. The grid fields are emptied but keep their disabled state until
     * loadimage opens the x field; files in temp and the message labels are left as they are.
     */
    @FXML
    private void reset(ActionEvent event) { 
        run++;
        loadimagelabel.setDisable(false);
	loaddspapplabel.setDisable(false);
	showimage1label.setDisable(true);
        showimage2label.setDisable(true);
        showimage3label.setDisable(true);
        generatenodalpointslabel.setDisable(true);
        showfacialfeatlabel.setDisable(true);
        showfacialdimlabel.setDisable(true);
        showfacialsignlabel.setDisable(true);
        generatedigtemplabel.setDisable(true);
        generatehardseclabel.setDisable(true);
        generatefeatureslabel.setDisable(true);
        menubox.setDisable(true);
        regallocatn1label.setDisable(true);
        scheduling1label.setDisable(true);
        regallocatn2label.setDisable(true);        
        scheduling2label.setDisable(true);
        submit1label.setDisable(true);
        submit2label.setDisable(true);
        submit3label.setDisable(true);
        adder.setDisable(true);
        multiplier.setDisable(true);
        subtractor.setDisable(true);
        comparator.setDisable(true);
        stage1.setStyle("-fx-background-color: #FF5353;");
        stage2.setStyle("-fx-background-color: #FF5353;");
        stage3.setStyle("-fx-background-color: #FF5353;");
        stage4.setStyle("-fx-background-color: #FF5353;");
        stage5.setStyle("-fx-background-color: #FF5353;");
        isloadcompletebox.setSelected(false);
        isnodalpointcompletebox.setSelected(false);
        isfeaturegendonebox.setSelected(false);
        isdsploadedbox.setSelected(false);
        img1path ="";
	dsppath = "";	
	Item0.setSelected(false);
	Item1.setSelected(false);
	Item2.setSelected(false);
	Item3.setSelected(false);
	Item4.setSelected(false);
	Item5.setSelected(false);
	Item6.setSelected(false);
	Item7.setSelected(false);
	Item8.setSelected(false);
	Item9.setSelected(false);
	Item10.setSelected(false);	
	out="";
	tmp="";
	zeroes=0;
	ones=0;
	num=0;
        // Tables and the template are emptied here because every display step only appends to
        // them.
        table1.getItems().clear();
        table2.getItems().clear();
        table3.getItems().clear();        
        table4.getItems().clear();
        dimensions = null;
        dimensions1 = null;        
        gridsize.clear();
        gridsize1.clear();
        adder.clear();
        multiplier.clear();
        comparator.clear();
        subtractor.clear();
        vertices.clear();
        digtext.getChildren().clear();
    }
}

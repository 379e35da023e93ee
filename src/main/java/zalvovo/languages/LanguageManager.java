package zalvovo.languages;

/**
 * Captions and messages of the windows, read as StringTable[row][column]. Row 0 is the main
 * window, 1 the detail dialog, 2 the value map dialog, 3 the assign dialog, 4 the add dialog,
 * 5 the modify dialog, 6 the SNMP agent dialog, 7 messages, 8 message titles, 9 the MIB load
 * error dialog and 10 the unload MIB dialog. Unused columns are empty.
 */
public class LanguageManager {
    public static String[][] StringTable = {
        // 0: main window
        {"OID Import", "Show Details", "Assign", "Add", "Modify", "Delete", "Close",
         "Name", "OID", "List of Polling OID", "MIB file not found: ", "Failed to read the MIB file: ",
         "MIB Load Error"},
        // 1: OID details
        {"OID Details", "Name", "OID", "Data Type", "", "Map Values", "Assigned Devices", "Close"},
        // 2: value map
        {"Value Map", "Value", "Name", "Close"},
        // 3: assign
        {"Name", "OID", "List of Devices", "List of Selected Devices", "Add", "Add All", "Remove",
         "Remove All", "Assign", "Cancel", "Assign OID"},
        // 4: add
        {"Load MIB", "Name", "OID", "Index", "Operation", "Test", "Name", "Value", "OID Description",
         "Add", "Cancel", "Add OID", "Unload MIB", "File"},
        // 5: modify
        {"Modify OID", "Name", "OID", "OK", "Cancel"},
        // 6: SNMP agent
        {"SNMP Agent", "Version", "Agent", "Port", "Read Community", "OK", "Cancel"},
        // 7: messages
        {"Failed to get the OID details from the server.",
         "Delete the selected OID?",
         "The OID was deleted.",
         "Failed to delete the OID.",
         "Please enter a name.",
         "Please select an OID in the MIB tree.",
         "Please enter an index for the table column.",
         "Please select a node in the MIB tree.",
         "The selected node has no data type that can be polled.",
         "The OID was added. Assign it to devices now?",
         "Failed to add the OID.",
         "The OID was assigned.",
         "Failed to assign the OID.",
         "Please select at least one device.",
         "The OID was renamed.",
         "Failed to rename the OID.",
         "Please check the connection to the server."},
        // 8: message titles
        {"Information", "Warning"},
        // 9: MIB load error
        {"MIB Load Error", "Close"},
        // 10: unload MIB
        {"Unload MIB", "Loaded MIBs", "Unload", "Cancel"},
    };
}

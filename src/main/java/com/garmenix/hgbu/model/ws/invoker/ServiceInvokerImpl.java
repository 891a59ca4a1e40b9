/*
 * Runs configured web-service tests against an environment and records the outcome as XML and,
 * when asked, as an HTML page. A single-service run and an all-services run both go through
 * invokeAndFetchServiceResponse. That method runs the pre-setup, calls invokeWebService (which
 * picks the REST or SOAP client by service type), writes the response file, asserts the response,
 * then runs the post-setup. The responses are gathered into a ServiceResultSet whose id is the
 * run's start timestamp, and that id also names the output directory. The class has no fields, so
 * all state travels through method arguments.
 */
package com.garmenix.hgbu.model.ws.invoker;

import com.garmenix.hgbu.model.ws.assertions.ServiceAsserter;
import com.garmenix.hgbu.model.ws.httpclient.JavaHttpRestClient;
import com.garmenix.hgbu.model.ws.httpclient.JavaHttpSoapClient;
import com.garmenix.hgbu.model.ws.xml.env.dao.EnvironmentsDaoFactory;
import com.garmenix.hgbu.model.ws.xml.env.pojo.Environment;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResponse;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResultSet;
import com.garmenix.hgbu.model.ws.xml.services.dao.ServicesDaoFactory;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Param;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Setup;
import com.garmenix.hgbu.model.ws.xml.xmlutils.ConfigPropertyManager;
import com.garmenix.hgbu.model.ws.xml.xmlutils.XmlUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.http.client.ClientProtocolException;

public class ServiceInvokerImpl implements ServiceInvoker{
    
    

    @Override
    public String invokeService(Service pService, String environmentId) { 
        // Any failure is passed to handleException and null is returned instead of being thrown.
        // processSetup relies on this when it calls a setup service.
        try {
            return invokeWebService(pService,environmentId);
        } catch (Exception ex) {
            XmlUtility.handleException(ex);
        }
        return null;
    }
    private String invokeWebService(Service pService, String environmentId) throws IOException, 
                                                                  ClientProtocolException, Exception {
        Environment vEnvironment = EnvironmentsDaoFactory.getInstance().searchEnvironmentById(environmentId);
        String wsURL = "http://"+vEnvironment.getHostName()+":"+vEnvironment.getPortNumber();
        String contextRoot = vEnvironment.getContextRoot();
        if(null != contextRoot && !contextRoot.trim().isEmpty()){
            wsURL = wsURL + "/"+contextRoot;
        }
        String strFullURL =  wsURL+"/" +  pService.getServiceName(); 
        String requestXMLPath = pService.getInputRequestAbsoluteFilePath();
        String strUserName = vEnvironment.getUsername();
        String strPassword = vEnvironment.getPassword();
        String strSamlTokenFilePath = vEnvironment.getSamlFilePath();
        String serviceMethod = pService.getServiceMethod();
        String webServiceResponse = null;
        // REST calls receive the HTTP method from the service definition, while SOAP calls receive
        // the environment's SAML token file path instead.
        if(pService.isServiceTypeRest()){
            webServiceResponse = 
                    JavaHttpRestClient.invokeWebService(strFullURL, serviceMethod, requestXMLPath, strUserName, 
                                                       strPassword);
        }else{
            webServiceResponse = 
                    JavaHttpSoapClient.invokeWebService(strFullURL, requestXMLPath, strUserName, strPassword, 
                                                       strSamlTokenFilePath);
        }
        return webServiceResponse;

    }
    @Override
    public void processServiceInvocation(Service pService, String environmentId, boolean generateHtmlResultsPage) {
        // A null service arrives here when the by-id overloads find no match for the id.
        if(null == pService){
            XmlUtility.logMessage("Invalid service found.");
            return;
        }
        if(pService.isDisabled()){
            XmlUtility.logMessage("Service is disabled. Skipping invokation."+pService.getServiceId());
            return;
        }
        // One timestamp serves as both the result-set id and the directory segment, so the XML,
        // the HTML and the per-service files of a run share one folder.
        String timestamp = XmlUtility.getSystemTimeStamp();
        List<ServiceResponse> serviceResponseList = new ArrayList<ServiceResponse>();
        // The service id is passed as the directory id, so output for a single-service run is
        // grouped under that service's id rather than under the environment's.
        ServiceResponse serviceResponse = invokeAndFetchServiceResponse(pService,environmentId,pService.getServiceId(), timestamp);
        serviceResponseList.add(serviceResponse);
        ServiceResultSet vServiceResultSet = new ServiceResultSet();
        vServiceResultSet.setResultSetId(timestamp); //timestamp of initiation
        vServiceResultSet.setServiceResponseList(serviceResponseList);
        if(generateHtmlResultsPage){
            generateHtmlResultsPage(vServiceResultSet,pService.getServiceId(),timestamp);
        }
        // The XML data file is always written, whether or not HTML was requested, to
        // <root>/<serviceId>/<timestamp>/service_results.xml.
        generateXMLDataFile(vServiceResultSet,pService.getServiceId(),"service_results.xml");
    }
   
    private ServiceResponse invokeAndFetchServiceResponse(Service pService, String environmentId, String dirId, String timestamp) {
        // Pre-setup runs before the call and post-setup runs after the assertion. A failing
        // Java-type setup is handled inside processSetup and does not stop the invocation.
        processPreSetup(pService,environmentId);
        String logFile = null; 
        String serviceResponse = null;
        // On failure, the message, the localized message and the stack trace go into a log file
        // whose path is kept. On success, logFile stays null and the log cell in the HTML page is
        // left blank.
        try {
            serviceResponse = invokeWebService(pService,environmentId);
        } catch (Exception e) {
            String errors = e.getMessage() + "\n" +e.getLocalizedMessage()+ "\n"+ Arrays.toString(e.getStackTrace());
            logFile = XmlUtility.writeLogContent(errors, dirId,pService.getServiceId(),timestamp);
        }
        // A null response, whether from an exception or from the client, is replaced by "<null/>",
        // so a response file is still written and its path can be recorded.
        if(null == serviceResponse){
            serviceResponse = "<null/>";
        }
        // The response file path returned here becomes the actual-response path that the assertion
        // and the HTML page use.
        String filename  = XmlUtility.writeActualOptXmlContent(serviceResponse,pService.getServiceType(), dirId,pService.getServiceId(),timestamp);
        ServiceResponse vServiceResponse = new ServiceResponse(pService);
        vServiceResponse.setInvokedOn(new Date());
        vServiceResponse.setInvokedBy("Anonymous");
        vServiceResponse.setActualResponseFilePath(filename);
        vServiceResponse.setLogFilePath(logFile);
        // The assertion runs before post-setup, so it checks the state just after the call.
        new ServiceAsserter().checkStatus(vServiceResponse);
        processPostSetup(pService,environmentId);
        return vServiceResponse;
    }
    
    private void processPreSetup(Service pService, String environmentId) {
        // The pre-setup is fetched again in the next line rather than through this local, but both
        // read the same getter.
        Setup preSetup = pService.getPreSetup();
        if(null != preSetup) {
            processSetup(pService.getPreSetup(),environmentId);
            XmlUtility.logMessage("Completed Executing pre-setup for service "+pService.getServiceId());
        }
    }
    private void processPostSetup(Service pService, String environmentId) {
        // Post-setup comes from getPostExecution and is handled the same way as pre-setup.
        Setup postSetup = pService.getPostExecution();
        if(null != postSetup) {
            processSetup(postSetup,environmentId);
            XmlUtility.logMessage("Completed Executing post-setup for service "+pService.getServiceId());
        }
    }

    /**
     * The setup value is read as a fully qualified class name for Java-type setups and as a
     * service id otherwise.
     */
    private void processSetup(Setup pSetup, String environmentId) {
       String value = pSetup.getValue();
        if(pSetup.isJavaType()){
           try {
                // The named class needs a no-argument constructor and must implement the setup
                // interface (PreSetup and PostSetup both do), or the cast below throws.
                Class exampleClass  = Class.forName(value);
                // A failure in class loading, instantiation, the cast or execute is reported
                // through handleException, and control returns normally to the caller.
                Object ob = exampleClass.newInstance();
                List<Param> list = pSetup.getParams();
                com.garmenix.hgbu.model.ws.setup.Setup oPreSetup = (com.garmenix.hgbu.model.ws.setup.Setup)ob;
                oPreSetup.execute(list);
            } catch (Exception e) {
                XmlUtility.handleException(e);
            } 
        }else{
            // A service-type setup is called through invokeService, so its errors are swallowed
            // and its response is only logged. It is not asserted, not added to any result set,
            // and its own pre- and post-setup are not run.
            Service vService = ServicesDaoFactory.getInstance().searchServiceById(value);
            if(null == vService){
                XmlUtility.logMessage("Invalid service id found "+value);
                return;
            }
            String response = invokeService(vService, environmentId);
           XmlUtility.logMessage("Response for pre-setup:"+response);
        }
       
    }

    /**
     * The lookup may return null, and processServiceInvocation then logs and returns without doing
     * anything.
     */
    @Override
    public void processServiceInvocation(String pServiceId, String environmentId) {
        Service vService = ServicesDaoFactory.getInstance().searchServiceById(pServiceId);
        processServiceInvocation(vService,environmentId,false);
    }
    @Override
    public void processServiceInvocation(String pServiceId, String environmentId,boolean generateHtmlResultsPage) {
        Service vService = ServicesDaoFactory.getInstance().searchServiceById(pServiceId);
        processServiceInvocation(vService,environmentId,generateHtmlResultsPage);
    }
    /**
     * Runs without generating an HTML page.
     */
    @Override
    public void processServiceInvocation(Service pService, String environmentId) {
        processServiceInvocation(pService,environmentId,false);
        
    }
    @Override
    public void processEnvironmentInvocation(Environment pEnvironment,boolean generateHtmlResultsPage) {
        // Every service is considered, because the environment is used only for its id and
        // connection details, not to choose services.
        List<Service>  allServicesAsList = ServicesDaoFactory.getInstance().getAllServicesAsList();
        ServiceResultSet vServiceResultSet = new ServiceResultSet();
        String timestamp = XmlUtility.getSystemTimeStamp();
        vServiceResultSet.setResultSetId(timestamp);
        List<ServiceResponse> serviceResponseList = new ArrayList<ServiceResponse>(); 
        // Sorts the list in place, so both the call order and the order of rows in the results
        // follow PriorityComparator.
        Collections.sort(allServicesAsList,new PriorityComparator());
        for (Service iService : allServicesAsList) {
            // Disabled services are skipped here and never reach the result set.
            if(iService.isDisabled()){
                XmlUtility.logMessage("Service is disabled. Skipping invokation."+iService.getServiceId());
                continue;
            }
            // The environment id is used both to connect and as the directory id, so all services
            // of the run write into <root>/<envId>/<timestamp>.
            ServiceResponse serviceResponse = invokeAndFetchServiceResponse(iService,pEnvironment.getEnvironmentId(),pEnvironment.getEnvironmentId(),timestamp);
            serviceResponseList.add(serviceResponse);
        }
        vServiceResultSet.setServiceResponseList(serviceResponseList);
        if(generateHtmlResultsPage){
            generateHtmlResultsPage(vServiceResultSet,pEnvironment.getEnvironmentId(),timestamp);
        }
        // The environment run writes env_testresults.xml, while a single-service run writes
        // service_results.xml.
        generateXMLDataFile(vServiceResultSet,pEnvironment.getEnvironmentId(),"env_testresults.xml");
    }
    @Override
    public void processEnvironmentInvocation(Environment pEnvironment) {
        processEnvironmentInvocation(pEnvironment,false);        
    }
    /**
     * Does a lookup by id and runs without an HTML page.
     */
    @Override
    public void processEnvironmentInvocation(String pEnvironmentId) {
        Environment vEnvironment = EnvironmentsDaoFactory.getInstance().searchEnvironmentById(pEnvironmentId);
        processEnvironmentInvocation(vEnvironment,false);
    }
    @Override
    public void processEnvironmentInvocation(String pEnvironmentId,boolean generateHtmlResultPage) {
        Environment vEnvironment = EnvironmentsDaoFactory.getInstance().searchEnvironmentById(pEnvironmentId);
        processEnvironmentInvocation(vEnvironment,generateHtmlResultPage);
    }
    /**
     * The XML lands at <root>/<id>/<resultSetId>/<filename>, joined with the file separator.
     */
    private synchronized void generateXMLDataFile(ServiceResultSet vServiceResultSet, String id, String filename) {
        // Being synchronized means concurrent callers on the same invoker write their result files
        // one at a time.
        try {
            if(null == vServiceResultSet){
                XmlUtility.logMessage("Null resultset.");
                return;
            }
            // A new JAXB context and marshaller are created on every call; formatted output makes
            // the XML indented.
            JAXBContext jaxbContext = JAXBContext.newInstance(ServiceResultSet.class);
              
                    Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        
                    jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        
                    String directoryPath = new ConfigPropertyManager().getActualResponseXmlDirectoryPath();
                    // mkdirs creates any missing parent directories, and it also succeeds when the
                    // directory already exists from earlier writes in the same run.
                    File dir = new File(directoryPath+File.separator+id+File.separator+vServiceResultSet.getResultSetId());
                            dir.mkdirs();
                    File file = new File(dir,filename);
                    jaxbMarshaller.marshal(vServiceResultSet, file);
                    XmlUtility.logMessage("Resultset data file created. path: "+file.getAbsolutePath());
                    // The same XML is also printed to standard output after the file is written.
                    jaxbMarshaller.marshal(vServiceResultSet, System.out);
            
          } catch (JAXBException e) {
            XmlUtility.handleException(e);
          }
    }
    /**
     * Builds one page: a per-priority pass/fail summary table with filter links, followed by a
     * detail row for each response. The page is saved as HtmlResults_<dirId>.html in
     * <root>/<dirId>/<timestamp>.
     */
    private void generateHtmlResultsPage(ServiceResultSet vServiceResultSet,String dirId, String timestamp) {
        List<ServiceResponse> list = vServiceResultSet.getServiceResponseList();
        String directoryPath = new ConfigPropertyManager().getActualResponseXmlDirectoryPath();
        String ifilepath = dirId+File.separator+timestamp;
        File dir = new File(directoryPath+File.separator+ifilepath);
                dir.mkdirs();
        File file = new File(dir,"HtmlResults_"+dirId+".html");
        // Counts are keyed by priority*2 for passes and priority*2+1 for failures, so the two
        // never collide. For example, priority 2 uses key 4 for passes and key 5 for failures.
        Map<Integer,Integer> statusMap = new HashMap<Integer,Integer>();
        StringBuffer htmlResponse = new StringBuffer();
        StringBuffer htmlDeataliedTable = new StringBuffer();
        StringBuffer htmlSummaryTable = new StringBuffer();
        htmlResponse.append("<HTML>");
        // The embedded script's showItem hides every serviceData row whose priority cell or status
        // cell does not match the given values. An undefined argument matches every row, so
        // showAll() with no priority shows every row.
        htmlResponse.append("<HEAD>\n\t\n\t\t<SCRIPT language=\"JavaScript\">\nfunction showFailed(priority) {\n\tshowItem(priority,\"Failed\")\n}\nfunction showPassed(priority) {\n\tshowItem(priority,\"Passed\")\n}\n\nfunction showItem(priority, status) {\n\tvar lst = document.getElementsByClassName(\"serviceData\");\n    for(var i = 0; i < lst.length; ++i) {\n\t\tvar st = lst[i].cells;\n\t\tif(typeof priority == 'undefined' ||st.namedItem(\"priority\").innerHTML.trim() == priority){\n\t\t\tif(typeof status == 'undefined' ||st.namedItem(\"status\").innerHTML.trim() == status ){\n\t\t\t\tlst[i].style.display = '';\n\t\t\t}else{\n\t\t\t\tlst[i].style.display = 'none';\n\t\t\t}\n\t\t}else{\n\t\t\tlst[i].style.display = 'none';\n\t\t}\n    }\n}\nfunction showAll(priority) {\n\tshowItem(priority)\n}\n\t\t\t\t</SCRIPT>\n\t\t\t\t<style>\n.Passed {color:green; font-weight:bold;}\n.Failed {color:red; font-weight:bold;}\n</style>\n\t\t\t</HEAD>");
        htmlResponse.append("<BODY>");
        htmlResponse.append("<H2>Web Service Test Results</H2>");
        htmlDeataliedTable.append("<TABLE BORDER=1 CELLPADDING=5>");
        htmlDeataliedTable.append("<TR>");
        htmlDeataliedTable.append("<TH>Service ID</TH>");
        htmlDeataliedTable.append("<TH>Service Name</TH>");
        htmlDeataliedTable.append("<TH>Service Method</TH>");
        htmlDeataliedTable.append("<TH>Service Type</TH>");
        htmlDeataliedTable.append("<TH>Priority</TH>");
        htmlDeataliedTable.append("<TH>Input file</TH>");
        htmlDeataliedTable.append("<TH>Actual Response file</TH>");
        htmlDeataliedTable.append("<TH>Expected Response file</TH>");
        htmlDeataliedTable.append("<TH>Status</TH>");
        htmlDeataliedTable.append("<TH>Log</TH>");
        htmlDeataliedTable.append("</TR>");
        htmlSummaryTable.append("<TABLE BORDER=1 CELLPADDING=5>");
        htmlSummaryTable.append("<TR>");
        htmlSummaryTable.append("<TH>Priority</TH>");
        htmlSummaryTable.append("<TH>Passed</TH>");
        htmlSummaryTable.append("<TH>Failed</TH>");
        htmlSummaryTable.append("<TH>Total</TH>");
        htmlSummaryTable.append("</TR>");

        for (ServiceResponse response : list) {
            // Disabled responses get no row and are left out of the counts.
            if(response.isDisabled()){
                continue;
            }
            htmlDeataliedTable.append("<TR class=\"serviceData\">");
            htmlDeataliedTable.append("<TD>" +response.getServiceId() + "</TD>");
            htmlDeataliedTable.append("<TD>" +response.getServiceName() + "</TD>");
            htmlDeataliedTable.append("<TD>" +response.getServiceMethod() + "</TD>");
            htmlDeataliedTable.append("<TD>" +response.getServiceType() + "</TD>");
            // The id "priority" is what the script's namedItem("priority") lookup reads, so the
            // cell text must stay exactly the priority number.
            htmlDeataliedTable.append("<TD id=\"priority\">" + response.getPriority() + "</TD>");
            htmlDeataliedTable.append("<TD>" + getHTMLAnchor(response.getInputRequestFilePath(),response.getInputRequestAbsoluteFilePath()) + "</TD>");
            htmlDeataliedTable.append("<TD>" + getHTMLAnchor(response.getActualResponseFilePath(),response.getActualResponseAbsoluteFilePath()) + "</TD>");
            htmlDeataliedTable.append("<TD>" + getHTMLAnchor(response.getExpectedResponseFilePath(),response.getExpectedResponseAbsoluteFilePath()) + "</TD>");
            // The same word serves as the cell text, the CSS class (.Passed or .Failed) and the
            // value showItem compares against, so all three must match.
            String st = "Failed";
            if(response.isStatus()){
                st = "Passed";
                    Integer currentVal = statusMap.get(response.getPriority()*2);
                    if(null == currentVal){
                        currentVal = 0;
                    }
                    statusMap.put(response.getPriority()*2, currentVal+1);
            }else{
                Integer currentVal = statusMap.get(response.getPriority()*2+1);
                if(null == currentVal){
                    currentVal = 0;
                }
                statusMap.put(response.getPriority()*2+1, currentVal+1);
            }
            htmlDeataliedTable.append("<TD id=\"status\" class=\""+st+"\">" +st + "</TD>");
            htmlDeataliedTable.append("<TD>" +getHTMLAnchor(response.getLogFilePath(),response.getLogFileAbsoluteFilePath()) + "</TD>");
            htmlDeataliedTable.append("</TR>");
        }
        htmlDeataliedTable.append("</TABLE>");
        int totalPassCount = 0;
        int totalFailCount = 0;
        // The summary covers only priorities 1 to 3. Rows with any other priority still appear in
        // the detail table but are not counted in any summary row or in the totals.
        for (int i = 1; i <= 3; i++) {
            Integer failCount = statusMap.get(i*2+1);
            Integer passCount = statusMap.get(i*2);
            if(null == failCount){
                failCount = 0;
            }
            if(null == passCount){
                passCount = 0;
            }
            totalPassCount = totalPassCount + passCount;
            totalFailCount = totalFailCount + failCount;
            htmlSummaryTable.append("<TR>");
            htmlSummaryTable.append("<TD>Priority "+i+"</TD>");
            htmlSummaryTable.append("<TD><a href=\"javascript:showPassed("+i+")\">"+passCount+"</a></TD>");
            htmlSummaryTable.append("<TD><a href=\"javascript:showFailed("+i+")\">"+failCount+"</TD>");
            htmlSummaryTable.append("<TD><a href=\"javascript:showAll("+i+")\">"+(passCount+failCount)+"</TD>");
            htmlSummaryTable.append("</TR>");
        }
        htmlSummaryTable.append("<TR>");
        htmlSummaryTable.append("<TD><b>Total</b></TD>");
        // The total links call the filters without a priority, so they act on every row.
        htmlSummaryTable.append("<TD><b><a href=\"javascript:showPassed()\">"+totalPassCount+"</a></b></TD>");
        htmlSummaryTable.append("<TD><b><a href=\"javascript:showFailed()\">"+totalFailCount+"</b></TD>");
        htmlSummaryTable.append("<TD><b><a href=\"javascript:showAll()\">"+(totalPassCount+totalFailCount)+"</b></TD>");
        htmlSummaryTable.append("</TR>");
        htmlSummaryTable.append("</TABLE>");
        htmlResponse.append(htmlSummaryTable.toString());
        htmlResponse.append("<br/><br/>");
        htmlResponse.append(htmlDeataliedTable.toString());
        htmlResponse.append("</BODY>");
        htmlResponse.append("</HTML>");
        // The page is written in one go only after both tables are complete, with the summary
        // placed above the detail table.
        XmlUtility.writeFileContent(htmlResponse.toString(),file);
        System.out.println("HTML Results: "+file.getAbsolutePath());
    }
    /**
     * Returns an anchor whose href is the absolute form of filepath and whose text is its file
     * name. It returns an empty string when filename is null, blank or the literal text "null".
     */
    private static String getHTMLAnchor(String filename,String filepath) {
        File file = new File(filepath);
        String url = file.getAbsolutePath();
        String text = file.getName();
                if(null == text || null == filename || "null".equals(filename) || filename.trim().isEmpty()){
                    return "";
                }
        return "<A HREF='"+url+"'>" +text + "</A>";        
    }
}

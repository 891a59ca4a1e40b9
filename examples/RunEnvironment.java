/*
 * Example caller: runs every service of environment DEV with the HTML page, then prints the result
 * sets read back. From the repository root, with the stand-in server (stubs/WsEchoServer.java)
 * started and the classpath written as the README shows:
 *
 *   java -cp target/classes:$(cat target/classpath.txt) examples/RunEnvironment.java
 */
import com.garmenix.hgbu.model.ws.invoker.ServiceInvoker;
import com.garmenix.hgbu.model.ws.invoker.ServiceInvokerImpl;
import com.garmenix.hgbu.model.ws.xml.results.dao.ResultsDaoFactory;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResponse;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResultSet;

public class RunEnvironment {

    public static void main(String[] args) {
        ServiceInvoker invoker = new ServiceInvokerImpl();
        invoker.processEnvironmentInvocation("DEV", true);

        for (ServiceResultSet resultSet : ResultsDaoFactory.getInstance().getEnvironmentResultSetsAsList("DEV")) {
            System.out.println("Result set " + resultSet.getResultSetId());
            for (ServiceResponse response : resultSet.getServiceResponseList()) {
                System.out.println("  " + response.getServiceId() + ": " + (response.isStatus() ? "Passed" : "Failed"));
            }
        }
    }
}

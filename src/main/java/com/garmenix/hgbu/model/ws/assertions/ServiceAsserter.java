package com.garmenix.hgbu.model.ws.assertions;

import com.garmenix.hgbu.model.ws.invoker.XMLAssertUtil;
import com.garmenix.hgbu.model.ws.xml.results.pojo.ServiceResponse;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Operator;
import com.garmenix.hgbu.model.ws.xml.services.pojo.OperatorRoot;
import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

/**
 * Sets the status of a response from its service's operators, each one a check of the actual
 * response file against the expected response file.
 */
public class ServiceAsserter {

    /**
     * Passed only when there is at least one operator and every one of them passes. An operator
     * type other than eq or contains fails.
     */
    public void checkStatus(ServiceResponse pServiceResponse) {
        OperatorRoot operators = pServiceResponse.getOperators();
        boolean status = null != operators && null != operators.getOperatorList()
                && !operators.getOperatorList().isEmpty();
        if (status) {
            String actualResponsePath = pServiceResponse.getActualResponseAbsoluteFilePath();
            String expectedResponsePath = pServiceResponse.getExpectedResponseAbsoluteFilePath();
            for (Operator operator : operators.getOperatorList()) {
                if (Service.SERVICE_OPERATOR_EQUALS.equalsIgnoreCase(operator.getType())) {
                    status = XMLAssertUtil.checkStatusByDiff(actualResponsePath, expectedResponsePath);
                } else if (Service.SERVICE_OPERATOR_CONTAINS.equalsIgnoreCase(operator.getType())) {
                    status = XMLAssertUtil.checkStatus(actualResponsePath, expectedResponsePath);
                } else {
                    status = false;
                }
                if (!status) {
                    break;
                }
            }
        }
        pServiceResponse.setStatus(status);
    }
}

package com.garmenix.hgbu.model.ws.invoker;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.custommonkey.xmlunit.Difference;
import org.custommonkey.xmlunit.DifferenceListener;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Ignores every difference found on an element with one of the given local names or inside it
 * (its text, its attributes and the nodes it holds). All other differences are kept.
 */
public class IgnoreNamedElementsDifferenceListener implements DifferenceListener {

	private final Set<String> elementNames;

	public IgnoreNamedElementsDifferenceListener(String... pElementNames) {
		elementNames = new HashSet<String>(Arrays.asList(pElementNames));
	}

	@Override
	public int differenceFound(Difference difference) {
		if (isInsideNamedElement(difference.getControlNodeDetail().getNode())
				|| isInsideNamedElement(difference.getTestNodeDetail().getNode())) {
			return RETURN_IGNORE_DIFFERENCE_NODES_IDENTICAL;
		}
		return RETURN_ACCEPT_DIFFERENCE;
	}

	private boolean isInsideNamedElement(Node pNode) {
		Node node = pNode;
		while (null != node) {
			// XMLUnit parses namespace-aware, so elements have a local name.
			if (node.getNodeType() == Node.ELEMENT_NODE && elementNames.contains(node.getLocalName())) {
				return true;
			}
			// An attribute has no parent node, only an owner element.
			node = node instanceof Attr ? ((Attr) node).getOwnerElement() : node.getParentNode();
		}
		return false;
	}

	@Override
	public void skippedComparison(Node control, Node test) {
	}
}

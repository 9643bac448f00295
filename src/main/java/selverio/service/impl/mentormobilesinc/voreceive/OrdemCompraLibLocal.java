package selverio.service.impl.mentormobilesinc.voreceive;

/**
 * This wraps just one order identifier, so that a release can list orders as objects and gain
 * fields later without changing the list type.
 */
public class OrdemCompraLibLocal {

	private Long identificadorOCMentor;

	/**
	 * @return the identificadorOCMentor
	 */
	public Long getIdentificadorOCMentor() {
		return identificadorOCMentor;
	}

	/**
	 * @param identificadorOCMentor
	 *            the identificadorOCMentor to set
	 */
	public void setIdentificadorOCMentor(Long identificadorOCMentor) {
		this.identificadorOCMentor = identificadorOCMentor;
	}

}

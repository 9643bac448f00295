package selverio.service.impl.spedecf.versao002.model;

import java.util.Date;
import java.util.List;

/**
 * Period header with three child lists; each list stays null until it is set.
 */
public class RegJ005 {

	private Date dataInicial;
	private Date dataFinal;
	/**
	 * tipoDemBalancete is a primitive int, so it reads 0 when never set.
	 */
	private int tipoDemBalancete;
	private List regJ100;
	private List regJ150;
	private List regJ800;

	/**
	 * @return the dataInicial
	 */
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * @param dataInicial
	 *            the dataInicial to set
	 */
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * @return the dataFinal
	 */
	public Date getDataFinal() {
		return dataFinal;
	}

	/**
	 * @param dataFinal
	 *            the dataFinal to set
	 */
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * @return the tipoDemBalancete
	 */
	public int getTipoDemBalancete() {
		return tipoDemBalancete;
	}

	/**
	 * @param tipoDemBalancete
	 *            the tipoDemBalancete to set
	 */
	public void setTipoDemBalancete(int tipoDemBalancete) {
		this.tipoDemBalancete = tipoDemBalancete;
	}

	/**
	 * @return the regJ100
	 */
	public List getRegJ100() {
		return regJ100;
	}

	/**
	 * @param regJ100
	 *            the regJ100 to set
	 */
	public void setRegJ100(List regJ100) {
		this.regJ100 = regJ100;
	}

	/**
	 * @return the regJ150
	 */
	public List getRegJ150() {
		return regJ150;
	}

	/**
	 * @param regJ150
	 *            the regJ150 to set
	 */
	public void setRegJ150(List regJ150) {
		this.regJ150 = regJ150;
	}

	/**
	 * @return the regJ800
	 */
	public List getRegJ800() {
		return regJ800;
	}

	/**
	 * @param regJ800
	 *            the regJ800 to set
	 */
	public void setRegJ800(List regJ800) {
		this.regJ800 = regJ800;
	}

}

/*
 * Maps the header of a correction in CORRECAO_APONTAMENTOS, made of a company and a date. Child
 * rows point back to it instead of being held here, so nothing cascades from this side when a
 * header is saved or deleted.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Correction of production and requisition postings of a company on a date (block K270/K275 of the SPED Fiscal).
 */
@Entity
@Table(name = "CORRECAO_APONTAMENTOS")
public class CorrecaoApontamentos implements Serializable {

	private Long identificador;
	private Date dataCorrecao;
	private Empresa empresa;

	@Id
	@Column(name = "ID_CORRECAO_APONTAMENTOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CORRECAO_APONTAMENTOS")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set on dataCorrecao is
	 * dropped on save and is absent after reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CORRECAO")
	public Date getDataCorrecao() {
		return dataCorrecao;
	}

	public void setDataCorrecao(Date dataCorrecao) {
		this.dataCorrecao = dataCorrecao;
	}

	/**
	 * The default eager fetch loads the Empresa together with the header.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
}

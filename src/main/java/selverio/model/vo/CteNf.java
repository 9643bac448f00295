/*
 * Maps one row of cte_nf: a document number up to 20 characters tied to a single Cte through
 * id_cte, with its key drawn from the GEN_CTE_NF sequence.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

/**
 * A paper invoice (NF) that a CT-e carries, by its number, as the CT-e listings read it. Mapping
 * is read from the getters.
 */
@Entity
@Table(name = "cte_nf")
@DinamycReportClass(name = "NF CTe")
public class CteNf implements Serializable {

	private Long identificador;
	private String numero;
	private Cte cte;

	@Id
	@Column(name = "ID_CTE_NF")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CTE_NF")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "numero", length = 20)
	@DinamycReportMethods(name = "Numero")
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	/**
	 * Lazy: the Cte is loaded only when first touched, which needs an open session, and many rows
	 * may point at the same Cte.
	 */
	@ManyToOne(targetEntity = Cte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "CTe")
	@ForeignKey(name = "FK_cte_nf_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}
}

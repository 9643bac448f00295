/*
 * Maps table cte_nfe. Each row holds one NF-e's number, issue date and key of up to 44 characters,
 * and points to a Cte through column id_cte, so many rows can share one Cte. equals and hashCode
 * are not overridden, so two instances are equal only if they are the same object.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

/**
 * An NF-e that a CT-e carries (number, issue date and access key), as the CT-e listings read it.
 * Mapping is read from the getters.
 */
@Entity
@Table(name = "cte_nfe")
@DinamycReportClass(name = "NFe CTe")
public class CTeNFe implements Serializable {

	private Long identificador;
	private Integer nrNota;
	private Date dataEmissao;
	private String chaveNFe;
	private Cte cte;

	/**
	 * Filled from sequence GEN_CTE_NFE on the first persist, and null until then.
	 */
	@Id
	@Column(name = "ID_CTE_NFE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CTE_NFE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "nr_nota")
	@DinamycReportMethods(name = "NR Nota")
	public Integer getNrNota() {
		return nrNota;
	}

	public void setNrNota(Integer nrNota) {
		this.nrNota = nrNota;
	}

	/**
	 * TemporalType.DATE keeps only the day, so any time of day set here is lost after a round trip
	 * through the database.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(name = "chave_nfe", length = 44)
	@DinamycReportMethods(name = "Chave")
	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	/**
	 * With LAZY fetching, the Cte is loaded on first access, which needs an open session. The
	 * ForeignKey annotation only names the constraint that Hibernate generates for id_cte.
	 */
	@ManyToOne(targetEntity = Cte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cte")
	@DinamycReportMethods(name = "CTe")
	@ForeignKey(name = "FK_cte_nfe_cte")
	public Cte getCte() {
		return cte;
	}

	public void setCte(Cte cte) {
		this.cte = cte;
	}
}

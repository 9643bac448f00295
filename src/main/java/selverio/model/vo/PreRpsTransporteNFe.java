/*
 * JPA entity for the prerps_transporte_nfe table that records one NF-e document reference (access
 * key, series, number, issue date and value) and ties it many-to-one to a PreRpsTransporte. The
 * mapping and the report labels sit on the getters, so Hibernate reads and writes the fields
 * through these accessors.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "prerps_transporte_nfe")
@DinamycReportClass(name = "NFe Pre-RPS")
public class PreRpsTransporteNFe implements Serializable {

	private Long identificador;
	private String chaveNFe;
	private Integer serie;
	private Integer nrNota;
	private Date dataEmissao;
	/**
	 * Starts at zero so that a new instance meets the not-null valor_documento column without an
	 * explicit set.
	 */
	private Double valorDocumento = 0d;
	
	private PreRpsTransporte preRpsTransporte;

	/**
	 * Series and number start at 0 rather than null. The key, the issue date and the parent link
	 * stay null until they are set.
	 */
	public PreRpsTransporteNFe() {
		serie = 0;
		nrNota = 0;
	}

	/**
	 * Stays null until persist, when the value is taken from the GEN_prerps_transporte_nfe
	 * sequence.
	 */
	@Id
	@Column(name = "ID_prerps_transporte_nfe")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prerps_transporte_nfe")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column holds at most 44 characters, so a longer key is rejected or cut off by the
	 * database on write.
	 */
	@Column(name = "chave_nfe", length = 44)
	@DinamycReportMethods(name = "Chave")
	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	@DinamycReportMethods(name = "Serie")
	@Column(name = "SERIE")
	public Integer getSerie() {
		return this.serie;
	}

	public void setSerie(Integer serie) {
		this.serie = serie;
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
	 * TemporalType.DATE stores only the calendar day, so any time of day set on the Date is lost
	 * after a reload.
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

	/**
	 * Declared not-null, so a null passed to the setter makes the insert or update fail.
	 */
	@Column(name = "valor_documento", scale = 15, precision = 2, nullable=false)
	@DinamycReportMethods(name = "Valor NFe")
	public Double getValorDocumento() {
		return valorDocumento;
	}

	public void setValorDocumento(Double valorDocumento) {
		this.valorDocumento = valorDocumento;
	}

	/**
	 * This side owns the foreign key column id_pre_rps_transporte. A JPA ManyToOne fetches eagerly
	 * by default, so the parent is loaded along with each NF-e row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_pre_rps_transporte")
	@DinamycReportMethods(name = "Pre-RPS Transporte")
	@ForeignKey(name = "FK_PRERPS_TRANSPORTE_NFE")
	public PreRpsTransporte getPreRpsTransporte() {
		return preRpsTransporte;
	}

	public void setPreRpsTransporte(PreRpsTransporte rps) {
		this.preRpsTransporte = rps;
	}

}

/*
 * JPA entity for table rps_transporte_nfe. Each row holds one NFe entry (a key of up to 44
 * characters, series, number, issue date and amount) and points to the Rps it belongs to, so one
 * Rps can have many rows. The mapping annotations sit on the getters, so the provider reads and
 * writes state through these accessors. The DinamycReportMethods labels on the same getters name
 * each column in reports built from the class.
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

@Entity
@Table(name="rps_transporte_nfe")
@DinamycReportClass(name = "NFe RPS")
public class RpsTransporteNFe implements Serializable {
	
	private Long identificador;
	
	private String chaveNFe;
	
	private Integer serie;
	
	private Integer nrNota;
	
	private Date dataEmissao;
	
	/**
	 * Starts at 0.0 because valor_documento is declared not-null. An instance saved without
	 * calling setValorDocumento stores 0.0 instead of failing, but passing null to the setter
	 * removes that default.
	 */
	private Double valorDocumento =0.0;
	
	private Rps rps;
	
	/**
	 * Series and number default to 0 rather than null, so a new row has values in both columns
	 * even if neither setter is called.
	 */
	public RpsTransporteNFe() {
		nrNota = 0;
		serie = 0;
	}
	
	@Id
	@Column(name = "ID_rps_transporte_nfe")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_rps_transporte_nfe")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="chave_nfe", length = 44)
	@DinamycReportMethods(name = "Chave")
	public String getChaveNFe() {
		return chaveNFe;
	}
	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}
	
	@DinamycReportMethods(name = "Serie")
	@Column(name="SERIE")
	public Integer getSerie() {
		return serie;
	}
	public void setSerie(Integer serie) {
		this.serie = serie;
	}
	
	@Column(name="nr_nota")
	@DinamycReportMethods(name = "NR Nota")
	public Integer getNrNota() {
		return nrNota;
	}
	public void setNrNota(Integer nrNota) {
		this.nrNota = nrNota;
	}
	
	/**
	 * Mapped as DATE, so the time of day in dataEmissao is not kept in the column.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="data_emissao")
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	@Column(name="valor_documento", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor NFe")
	public Double getValorDocumento() {
		return valorDocumento;
	}
	public void setValorDocumento(Double valorDocumento) {
		this.valorDocumento = valorDocumento;
	}
	
	/**
	 * No fetch type is given, so JPA's eager default for many-to-one loads the Rps together with
	 * this row; id_rps keeps the default nullable join column.
	 */
	@JoinColumn(name="id_rps")
	@DinamycReportMethods(name = "RPS")
	@ForeignKey(name="FK_RPS_TRANSPORTE_NFE_RPS")
	@ManyToOne
	public Rps getRps() {
		return rps;
	}
	public void setRps(Rps rps) {
		this.rps = rps;
	}
}

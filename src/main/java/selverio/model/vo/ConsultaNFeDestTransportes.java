/*
 * Maps one NFe listed for a transporter in consulta_nfe_dest_transp: note number, series, access
 * key, issue date, recipient and issuer names and total value, linked many-to-one to a
 * ConsultaNFeDest. Unlike the other entities in this package it carries report labels but no
 * query-finder annotations. Mappings sit on the getters, and equality follows the identificador
 * generated from GEN_consulta_nfe_dest_transp.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "consulta_nfe_dest_transp")
@DinamycReportClass(name = "Consulta NFe Destinadas a Transportadores")
public class ConsultaNFeDestTransportes implements Serializable {

	private Long identificador;
	private ConsultaNFeDest consultaNFeDest;
	/**
	 * Starts at zero instead of null, so a freshly built instance already has a number for
	 * numero_nota.
	 */
	private Integer numeroNota = 0;
	private String serie;
	private String chaveNFe;
	private Date dataEmissao;
	private String nomeDestinatario;
	/**
	 * Defaults to 0 because valor_total is declared nullable = false. A new instance meets that
	 * unless null is passed to the setter.
	 */
	private Double valorTotal = 0d;
	private String nomeEmitente;

	public ConsultaNFeDestTransportes() {
	}

	@Id
	@Column(name = "ID_consulta_nfe_dest_transp")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_consulta_nfe_dest_transp")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConsultaNFeDestTransportes))
			return false;
		ConsultaNFeDestTransportes vo = (ConsultaNFeDestTransportes) obj;
		// Ids decide equality only when both are set. Otherwise the result is plain object
		// identity, so distinct unsaved instances are never equal.
		if (this.getIdentificador() != null && vo.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		} else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// Every instance without an id shares the builder's constant hash, and the value changes
		// when the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "ID_CONSULTA_NFE_DEST")
	@DinamycReportMethods(name = "Consulta NFe Destinadas NFe")
	@ForeignKey(name = "FK_cons_nfe_d_transp_cons_nfe")
	public ConsultaNFeDest getConsultaNFeDest() {
		return consultaNFeDest;
	}

	public void setConsultaNFeDest(ConsultaNFeDest consultaNFeDest) {
		this.consultaNFeDest = consultaNFeDest;
	}

	@Column(name = "numero_nota")
	@DinamycReportMethods(name = "Numero Nota")
	public Integer getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(Integer numeroNota) {
		this.numeroNota = numeroNota;
	}

	/**
	 * Series text, limited to 3 characters by its column.
	 */
	@Column(name = "serie", length = 3)
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Column(name = "chave_nfe", length = 44)
	@DinamycReportMethods(name = "Chave NFe")
	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
	}

	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "Data Emissao")
	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(name = "nome_destinatario", length = 100)
	@DinamycReportMethods(name = "Nome Destinatario")
	public String getNomeDestinatario() {
		return nomeDestinatario;
	}

	public void setNomeDestinatario(String nomeDestinatario) {
		this.nomeDestinatario = nomeDestinatario;
	}

	@Column(name = "valor_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "nome_emitente", length = 100)
	@DinamycReportMethods(name = "Nome Emitente")
	public String getNomeEmitente() {
		return nomeEmitente;
	}

	public void setNomeEmitente(String nomeEmitente) {
		this.nomeEmitente = nomeEmitente;
	}

}

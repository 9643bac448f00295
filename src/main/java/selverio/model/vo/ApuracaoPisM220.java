/*
 * Persists one row of APURACAO_PIS_M220: a single adjustment amount with its type, linked document
 * number, description and reference date. Each row belongs to a parent ApuracaoPisM210 and a
 * CodigoAjustePisCofins. The parent keeps these rows in a cascading list with orphan deletion, but
 * this side's apuracaoPisM210 property writes the foreign key, so both must be set for a new
 * adjustment to be stored under its parent. Mapping on the getters gives property access, and
 * equality follows the generated identifier.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_PIS_M220")
@DinamycReportClass(name = "Apuracao Pis M220")
public class ApuracaoPisM220 implements Serializable{
	
	/**
	 * Null until persisted, when GEN_APURACAO_PIS_M220 supplies it. Both equals and hashCode read
	 * it.
	 */
	private Long identificador;
	/**
	 * Setting this is what fills id_apuracao_pis_m210. Adding the row to the parent's list alone
	 * leaves that column empty.
	 */
	private ApuracaoPisM210 apuracaoPisM210;
	private CodigoAjustePisCofins codigoAjustePisCofins;
	private Double valorAjuste = 0.0;
	/**
	 * A boxed Short with no default, so it stays null until set. The report label lists 0 and 1,
	 * but nothing here limits the value.
	 */
	private Short tipoAjuste;
	private String numeroDocVinculado;
	/**
	 * The description column holds up to 500 characters and the document number up to 100. This
	 * class does not trim longer text.
	 */
	private String descricaoAjuste;
	private Date dataReferenciaAjuste;
	
	@Id
	@Column(name = "ID_APURACAO_PIS_M220", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_M220")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_pis_m210")
	@DinamycReportMethods(name = "Apuracao Pis M210")
	@ForeignKey(name = "FK_APURACAO_PIS_M220_AP_M210")
	public ApuracaoPisM210 getApuracaoPisM210() {
		return apuracaoPisM210;
	}

	public void setApuracaoPisM210(ApuracaoPisM210 apuracaoPisM210) {
		this.apuracaoPisM210 = apuracaoPisM210;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_COD_AJUSTE_PIS_COFINS")
	@DinamycReportMethods(name = "Ajuste Pis Cofins")
	@ForeignKey(name = "FK_APURACAO_PIS_M220_COD_AJUST")
	public CodigoAjustePisCofins getCodigoAjustePisCofins() {
		return codigoAjustePisCofins;
	}

	public void setCodigoAjustePisCofins(CodigoAjustePisCofins codigoAjustePisCofins) {
		this.codigoAjustePisCofins = codigoAjustePisCofins;
	}

	@Column(name = "vr_ajuste", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Ajsute")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	@Column(name = "tipo_ajuste", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Tipo Ajuste (0-Reducao 1-Acrescimo)")
	public Short getTipoAjuste() {
		return tipoAjuste;
	}

	public void setTipoAjuste(Short tipoAjuste) {
		this.tipoAjuste = tipoAjuste;
	}

	@Column(name = "num_doc_vinculado", length = 100)
	@DinamycReportMethods(name = "Numero Doc Vinculado")
	public String getNumeroDocVinculado() {
		return numeroDocVinculado;
	}

	public void setNumeroDocVinculado(String numeroDocVinculado) {
		this.numeroDocVinculado = numeroDocVinculado;
	}


	@Column(name = "descricao_ajuste", length = 500)
	@DinamycReportMethods(name = "Descricao Ajuste")
	public String getDescricaoAjuste() {
		return descricaoAjuste;
	}

	public void setDescricaoAjuste(String descricaoAjuste) {
		this.descricaoAjuste = descricaoAjuste;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day on the Date is not
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_ajuste")
	@DinamycReportMethods(name = "Data Ajuste")
	public Date getDataReferenciaAjuste() {
		return dataReferenciaAjuste;
	}

	public void setDataReferenciaAjuste(Date dataReferenciaAjuste) {
		this.dataReferenciaAjuste = dataReferenciaAjuste;
	}

	@Override
	public String toString(){
		return super.toString();
	}

	/**
	 * Saved rows match by identifier. When either side has no identifier, only the same instance
	 * is equal.
	 */
	@Override
	public boolean equals(final Object other){
		if (!(other instanceof ApuracaoPisM220))
			return false;
		if(getIdentificador() != null && ((ApuracaoPisM220)other).getIdentificador() != null){
			ApuracaoPisM220 castOther = (ApuracaoPisM220) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	} 
	
	/**
	 * Depends only on the identifier, so it changes once the sequence assigns one.
	 */
	@Override
	public int hashCode(){
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}	
}

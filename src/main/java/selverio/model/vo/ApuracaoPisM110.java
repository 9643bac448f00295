/*
 * Persists one adjustment row (ApuracaoPisM110) of an ApuracaoPisM100, holding tipoAjuste,
 * valorAjuste, an optional CodigoAjustePisCofins, a linked document number, a description and a
 * reference date. The parent lists these rows through its cascaded apuracaoPisM110 collection. The
 * foreign key ID_APURACAO_PIS_M100 is written only from this class's apuracaoPisM100 property, so
 * linking a row needs both sides set. Equality follows the generated identificador, and
 * dataAtualizacao is the optimistic-lock version.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Apuracao Pis M110.
 */
@Entity
@Table(name = "APURACAO_PIS_M110")
@QueryClassFinder(name = "Apuracao Pis M110")
@DinamycReportClass(name = "Apuracao Pis M110")
public class ApuracaoPisM110 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until persist draws a value from GEN_APURACAO_PIS_M110. Until then, equals compares by
	 * object identity.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Starts at 0 and is stored as given. No range check is made here.
	 */
	private Short tipoAjuste = 0;
	private Double valorAjuste = 0.0;
	private CodigoAjustePisCofins codigoAjustePisCofins;
	/**
	 * Both strings are null by default. Their columns are declared with length 255, and nothing in
	 * this class trims longer text to fit.
	 */
	private String numeroDocVinculado;
	private String descricaoAjuste;
	private ApuracaoPisM100 apuracaoPisM100;
	private Date dataReferenciaAjuste;

	@Id
	@Column(name = "ID_APURACAO_PIS_M110", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_M110")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate sets this stamp on insert and update. An update with a stale stamp fails,
	 * protecting concurrent edits.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "TIPO_AJUSTE")
	@DinamycReportMethods(name = "Tipo Ajuste")
	public Short getTipoAjuste() {
		return tipoAjuste;
	}

	public void setTipoAjuste(Short tipoAjuste) {
		this.tipoAjuste = tipoAjuste;
	}

	@Column(name = "VALOR_AJUSTE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ajuste")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	/**
	 * Optional, lazily loaded reference. The getter may return a proxy that cannot be read once
	 * its session closes.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CodigoAjustePisCofins.class)
	@JoinColumn(name = "ID_CODIGO_AJUSTE_PIS_COFINS")
	@ForeignKey(name = "FK_APU_PIS_M11_COD_AJU_PIS_COFI")
	@DinamycReportMethods(name = "Codigo Ajuste Pis Cofins")
	public CodigoAjustePisCofins getCodigoAjustePisCofins() {
		return codigoAjustePisCofins;
	}

	public void setCodigoAjustePisCofins(CodigoAjustePisCofins codigoAjustePisCofins) {
		this.codigoAjustePisCofins = codigoAjustePisCofins;
	}

	@Column(name = "NUMERO_DOC_VINCULADO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroDocVinculado", name = "Numero Doc Vinculado") })
	@DinamycReportMethods(name = "Numero Doc Vinculado")
	public String getNumeroDocVinculado() {
		return numeroDocVinculado;
	}

	public void setNumeroDocVinculado(String numeroDocVinculado) {
		this.numeroDocVinculado = numeroDocVinculado;
	}

	@Column(name = "DESCRICAO_AJUSTE", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoAjuste", name = "Descricao Ajuste") })
	@DinamycReportMethods(name = "Descricao Ajuste")
	public String getDescricaoAjuste() {
		return descricaoAjuste;
	}

	public void setDescricaoAjuste(String descricaoAjuste) {
		this.descricaoAjuste = descricaoAjuste;
	}

	/**
	 * The owning side of the parent link. Removing this row from the parent's apuracaoPisM110 list
	 * makes Hibernate delete it through orphan removal on the next flush.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoPisM100.class)
	@JoinColumn(name = "ID_APURACAO_PIS_M100")
	@ForeignKey(name = "FK_APUR_PIS_M110_APUR_PIS_M100")
	@DinamycReportMethods(name = "Apuracao Pis M100")
	public ApuracaoPisM100 getApuracaoPisM100() {
		return apuracaoPisM100;
	}

	public void setApuracaoPisM100(ApuracaoPisM100 apuracaoPisM100) {
		this.apuracaoPisM100 = apuracaoPisM100;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day. A Date set to 14:30 on a given day comes back
	 * at midnight of that day after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_REFERENCIA_AJUSTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataReferenciaAjuste", name = "Data Referencia Ajuste") })
	@DinamycReportMethods(name = "Data Referencia Ajuste")
	public Date getDataReferenciaAjuste() {
		return dataReferenciaAjuste;
	}

	/**
	 * Stores the caller's Date object itself. Later changes the caller makes to that object show
	 * up here and are written on the next flush.
	 */
	public void setDataReferenciaAjuste(Date dataReferenciaAjuste) {
		this.dataReferenciaAjuste = dataReferenciaAjuste;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Apuracao Pis M110: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoPisM110)) {
			return false;
		}
		ApuracaoPisM110 castOther = (ApuracaoPisM110) other;
		// Getters let a lazy proxy report its id. With a null id on either side, only the same
		// object is equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Gives 629 (17*37) for any unsaved instance and 629 plus the id's hash once saved; for
		// example, id 4 gives 633.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}

/*
 * Maps one OBRIG_SUB_APURACAO_ICMS row: an amount with due date, collection code, optional
 * processo fiscal, complementary text and period, linked lazily to a SubApuracaoICMS and an
 * ObrigICMSRecolher. Mapping annotations on the getters give property access, so state moves
 * through the getter and setter pairs. The two Date columns keep only the calendar date, and a
 * @Version timestamp guards concurrent updates. equals and hashCode rest on the generated key,
 * which toString prints.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table OBRIG_SUB_APURACAO_ICMS.
 */
@Entity
@Table(name = "OBRIG_SUB_APURACAO_ICMS")
@QueryClassFinder(name = "Obrig. Sub Apuracao ICMS")
@DinamycReportClass(name = "Obrig. Sub Apuracao ICMS")
public class ObrigSubApuracaoIcms implements Serializable {

	private Long identificador;
	private SubApuracaoICMS subApuracaoIcms;
	private ObrigICMSRecolher obriIcmsRecolher;
	/**
	 * Starts at 0.0 so a new obligation stores zero unless null is set explicitly.
	 */
	private Double valor = 0.0;
	private Date dataVencimento;
	private String codigoRecolhimento;
	private ProcessoFiscal processoFiscal;
	private String descricaoComplementar;
	private Date periodo;
	private Timestamp dataAtualizacao;

	/**
	 * Filled from sequence GEN_OBRIG_SUB_APURACAO_ICMS when persisted.
	 */
	@Id
	@Column(name = "ID_OBRIG_SUB_APURACAO_ICMS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OBRIG_SUB_APURACAO_ICMS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so only a proxy is loaded until the sub-assessment's fields are read inside an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SUB_APURACAO_ICMS")
	@ForeignKey(name = "FK_OBR_SUB_APU_ICM_SUB_APU_ICMS")
	@DinamycReportMethods(name = "Sub Apuracao Icms")
	public SubApuracaoICMS getSubApuracaoIcms() {
		return subApuracaoIcms;
	}

	public void setSubApuracaoIcms(SubApuracaoICMS subApuracaoIcms) {
		this.subApuracaoIcms = subApuracaoIcms;
	}

	/**
	 * Getter and setter use the spelling obriIcmsRecolher, which is the property name the provider
	 * and any query must use.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OBRIG_ICMS_RECOLHER")
	@ForeignKey(name = "FK_OBR_SUB_APU_ICM_OBR_ICMS_REC")
	@DinamycReportMethods(name = "Obri Icms Recolher")
	public ObrigICMSRecolher getObriIcmsRecolher() {
		return obriIcmsRecolher;
	}

	public void setObriIcmsRecolher(ObrigICMSRecolher obriIcmsRecolher) {
		this.obriIcmsRecolher = obriIcmsRecolher;
	}

	/**
	 * Column sized for 15 digits with 2 decimals; the Double is passed as is, so any rounding to
	 * cents happens in the database.
	 */
	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * TemporalType.DATE stores only the date part, so a due date set with a time of day loses that
	 * time when stored and reloaded.
	 */
	@Column(name = "DATA_VENCIMENTO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * Up to 50 characters in the schema; not validated here.
	 */
	@Column(name = "CODIGO_RECOLHIMENTO", length = 50)
	@DinamycReportMethods(name = "Codigo Recolhimento")
	public String getCodigoRecolhimento() {
		return codigoRecolhimento;
	}

	public void setCodigoRecolhimento(String codigoRecolhimento) {
		this.codigoRecolhimento = codigoRecolhimento;
	}

	/**
	 * Optional lazy link; it stays null until set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROCESSO_FISCAL")
	@ForeignKey(name = "FK_OBRIG_SUB_APU_ICMS_PRO_FIS")
	@DinamycReportMethods(name = "Processo Fiscal")
	public ProcessoFiscal getProcessoFiscal() {
		return processoFiscal;
	}

	public void setProcessoFiscal(ProcessoFiscal processoFiscal) {
		this.processoFiscal = processoFiscal;
	}

	/**
	 * Sized to 500 characters in the schema; the setter accepts any length.
	 */
	@Column(name = "DESCRICAO_COMPLEMENTAR", length = 500)
	@DinamycReportMethods(name = "Descricao Complementar")
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	/**
	 * Also stored as a date only, so a period set to any day keeps that exact day, not a
	 * normalised month.
	 */
	@Column(name = "PERIODO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	/**
	 * The provider sets this on insert and on every update; merging a copy with an older timestamp
	 * than the row makes the update fail as an optimistic lock conflict.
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

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ObrigSubApuracaoIcms)) {
			return false;
		}
		ObrigSubApuracaoIcms castOther = (ObrigSubApuracaoIcms) other;
		// Ends false when the argument has no key, which also covers comparing an unsaved instance
		// with itself.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the key feeds the hash; with HashCodeBuilder's seed 17 and multiplier 37 a null key
		// gives 629, and the value changes once the key is set.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints just the key, or "null" while unsaved.
		return String.valueOf(getIdentificador());
	}
}

/*
 * JPA entity for table OPCOES_IMPOSTOS_EMP. Each row links an Empresa and an OpcoesImpostos
 * record, holds lazy references to IndicadorAtividade, PerfilSpedFiscal and RegimeTributario, and
 * stores two scalar settings. The mapping annotations sit on the getters, so the provider reads
 * and writes state through these accessors, not the fields. The sequence-generated identifier is
 * the sole input to equals, hashCode and toString. DATA_ATUALIZACAO is the optimistic-lock
 * version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table OPCOES_IMPOSTOS_EMP.
 */
@Entity
@Table(name = "OPCOES_IMPOSTOS_EMP")
@QueryClassFinder(name = "Opcoes Impostos Empresa")
@DinamycReportClass(name = "Opcoes Impostos Empresa")
public class OpcoesImpostosEmp implements Serializable {

	/**
	 * Null until the provider assigns a value from sequence GEN_OPCOES_IMPOSTOS_EMP on persist;
	 * equals and hashCode read only this value.
	 */
	private Long identificador;
	private Empresa empresa;
	private OpcoesImpostos opcoesImpostos;
	/**
	 * Starts at 0, as aliquotaICMSSimples starts at 0.0, so a new instance persists zeros rather
	 * than NULL unless a setter passes null.
	 */
	private Short indicadorApuracaoIpi = 0;
	private IndicadorAtividade indicadorAtividade;
	private PerfilSpedFiscal perfilSpedFiscal;
	private RegimeTributario regimeTributario;
	private Double aliquotaICMSSimples = 0.0;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_OPCOES_IMPOSTOS_EMP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_IMPOSTOS_EMP")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch: the Empresa row is read on first access to the returned reference, so that
	 * access needs the persistence context still open; the constraint name only affects generated
	 * schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_OPCOES_IMPOSTOS_EMP_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OPCOES_IMPOSTOS")
	@ForeignKey(name = "FK_OPC_IMPOST_EMP_OPCOES_IMPOST")
	@DinamycReportMethods(name = "Opcoes Impostos")
	public OpcoesImpostos getOpcoesImpostos() {
		return opcoesImpostos;
	}

	public void setOpcoesImpostos(OpcoesImpostos opcoesImpostos) {
		this.opcoesImpostos = opcoesImpostos;
	}

	@Column(name = "INDICADOR_APURACAO_IPI")
	@DinamycReportMethods(name = "Indicador Apuracao Ipi")
	public Short getIndicadorApuracaoIpi() {
		return indicadorApuracaoIpi;
	}

	public void setIndicadorApuracaoIpi(Short indicadorApuracaoIpi) {
		this.indicadorApuracaoIpi = indicadorApuracaoIpi;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INDICADOR_ATIVIDADE")
	@ForeignKey(name = "FK_OPC_IMPOST_EMP_INDIC_ATIVI")
	@DinamycReportMethods(name = "Indicador Atividade")
	public IndicadorAtividade getIndicadorAtividade() {
		return indicadorAtividade;
	}

	public void setIndicadorAtividade(IndicadorAtividade indicadorAtividade) {
		this.indicadorAtividade = indicadorAtividade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PERFIL_SPED_FISCAL")
	@ForeignKey(name = "FK_OPC_IMP_EMP_PER_SPED_FISCAL")
	@DinamycReportMethods(name = "Perfil Sped Fiscal")
	public PerfilSpedFiscal getPerfilSpedFiscal() {
		return perfilSpedFiscal;
	}

	public void setPerfilSpedFiscal(PerfilSpedFiscal perfilSpedFiscal) {
		this.perfilSpedFiscal = perfilSpedFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REGIME_TRIBUTARIO")
	@ForeignKey(name = "FK_OPC_IMPOST_EMP_REGIME_TRIBUT")
	@DinamycReportMethods(name = "Regime Tributario")
	public RegimeTributario getRegimeTributario() {
		return regimeTributario;
	}

	public void setRegimeTributario(RegimeTributario regimeTributario) {
		this.regimeTributario = regimeTributario;
	}

	/**
	 * Precision 15 with scale 2 describes a column of up to 13 digits before the point and 2
	 * after, e.g. 1234.56, while the Java side holds a Double.
	 */
	@Column(name = "ALIQUOTA_ICMS_SIMPLES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota ICMSSimples")
	public Double getAliquotaICMSSimples() {
		return aliquotaICMSSimples;
	}

	public void setAliquotaICMSSimples(Double aliquotaICMSSimples) {
		this.aliquotaICMSSimples = aliquotaICMSSimples;
	}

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
		if (!(other instanceof OpcoesImpostosEmp)) {
			return false;
		}
		OpcoesImpostosEmp castOther = (OpcoesImpostosEmp) other;
		// Only the other side's identifier is tested here; if this instance's identifier is null
		// and the other's is not, EqualsBuilder returns false in the next step.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone, matching equals for saved rows; the value before the
		// identifier is assigned differs from the value after.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints just the identifier, e.g. 42, or the string "null" for an unsaved instance.
		return String.valueOf(getIdentificador());
	}
}

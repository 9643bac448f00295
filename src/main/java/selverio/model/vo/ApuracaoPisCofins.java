/*
 * Persists one header row in APURACAO_PIS_COFINS that ties a company group, an incidence indicator
 * and a period date to one ApuracaoPis and one ApuracaoCofins. The mapping annotations sit on the
 * getters, so the JPA provider reads and writes state through these accessors rather than through
 * the fields. Each of the two children stores the link in its own apuracaoPisCofins property, and
 * the cascades on the getters pass persistence operations on to them. Equality and hashing rest on
 * the generated identifier alone.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_PIS_COFINS")
@DinamycReportClass(name = "Apuracao Pis Cofins")
public class ApuracaoPisCofins implements Serializable {

	/**
	 * Null until the provider assigns it from the GEN_APURACAO_PIS_COFINS sequence on persist, and
	 * equals and hashCode change behaviour at that moment.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private GrupoEmpresa grupoEmpresa;
	private Date periodo;
	private IndicadorIncidenciaTributaria indicadorIncidenciaTributaria;
	private ApuracaoPis apuracaoPis;
	private ApuracaoCofins apuracaoCofins;

	@Id
	@Column(name = "ID_APURACAO_PIS_COFINS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_COFINS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Mapped as a DATE column, so any time of day in the value is dropped; the column is declared
	 * NOT NULL, so it has to be filled before the first save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_empresa")
	@DinamycReportMethods(name = "Grupo Empresa")
	@ForeignKey(name = "FK_APURACAO_PIS_COF_GRUPO_EMP")
	public GrupoEmpresa getGrupoEmpresa() {
		return this.grupoEmpresa;
	}

	public void setGrupoEmpresa(final GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo")
	public Date getPeriodo() {
		return this.periodo;
	}

	public void setPeriodo(final Date periodo) {
		this.periodo = periodo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_INDICADOR_INCIDENCIA_TRIBUT")
	@DinamycReportMethods(name = "Indicador Incidencia tributaria")
	@ForeignKey(name = "FK_APURACAO_PIS_COF_IND_INC_TRI")
	public IndicadorIncidenciaTributaria getIndicadorIncidenciaTributaria() {
		return this.indicadorIncidenciaTributaria;
	}

	public void setIndicadorIncidenciaTributaria(final IndicadorIncidenciaTributaria indicadorIncidenciaTributaria) {
		this.indicadorIncidenciaTributaria = indicadorIncidenciaTributaria;
	}

	/**
	 * Inverse side: the key is written from ApuracaoPis.apuracaoPisCofins, so that property must
	 * point here; setting only this one stores no link. The Hibernate cascade passes save, update
	 * and delete on to the child.
	 */
	@OneToOne(mappedBy = "apuracaoPisCofins", fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Apuracao Pis")
	public ApuracaoPis getApuracaoPis() {
		return apuracaoPis;
	}

	public void setApuracaoPis(ApuracaoPis apuracaoPis) {
		this.apuracaoPis = apuracaoPis;
	}

	/**
	 * Object.toString prints the class name and the hex of hashCode(), so the text depends only on
	 * the identifier and loads no lazy association.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * When either identifier is null this falls back to reference identity, so two unsaved
	 * instances are equal only if they are the same object. When both are set, such as 7 and 7,
	 * two copies loaded separately compare equal. Reading through the getters lets a lazy proxy
	 * compare by its id.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ApuracaoPisCofins)) {
			return false;
		}
		if ((this.getIdentificador() == null) || (((ApuracaoPisCofins) other).getIdentificador() == null))
			return super.equals(other);
		final ApuracaoPisCofins castOther = (ApuracaoPisCofins) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier alone, so it agrees with equals for saved instances. The value
	 * changes once the id is assigned at save, so a new instance should go into a hash-based
	 * collection only after it has been saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Same mapping as getApuracaoPis: the key lives in ApuracaoCofins.apuracaoPisCofins and the
	 * same cascade applies.
	 */
	@OneToOne(mappedBy = "apuracaoPisCofins", fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Apuracao Cofins")
	public ApuracaoCofins getApuracaoCofins() {
		return apuracaoCofins;
	}

	public void setApuracaoCofins(ApuracaoCofins apuracaoCofins) {
		this.apuracaoCofins = apuracaoCofins;
	}

}

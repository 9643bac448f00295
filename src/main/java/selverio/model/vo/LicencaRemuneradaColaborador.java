/*
 * Maps a paid-leave record for a collaborator to licenca_remunerada_colaborador, with a start and
 * end date, a day count, a company and registration and update stamps. The JPA annotations are on
 * the getters, so the provider uses property access. The finder annotations list searchable fields
 * by path, including nested ones reached through the collaborator. Equality and hashing rest only
 * on the generated identifier.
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
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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
@Table(name = "licenca_remunerada_colaborador")
@QueryClassFinder(name = "Licença Remunerada")
@DinamycReportClass(name = "Licença Remunerada")
public class LicencaRemuneradaColaborador implements Serializable {

	/**
	 * Null until the GEN_LICENCA_REMUNERADA_COLAB sequence supplies a value when the record is
	 * persisted.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date dataInicial;
	private Date dataFinal;
	private Colaborador colaborador;
	/**
	 * Defaults to 0 and is stored exactly as set; nothing in this class derives it from
	 * dataInicial and dataFinal, so callers must keep it consistent with the range.
	 */
	private Integer diasLicenca = 0;

	public LicencaRemuneradaColaborador() {
	}

	@Id
	@Column(name = "ID_LICENCA_REMUNERADA_COLAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = javax.persistence.GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LICENCA_REMUNERADA_COLAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-locking stamp: the provider updates it on every write and rejects an update made
	 * from an older copy.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The join column is not declared non-null, so a record can be saved without a company; the
	 * company is fetched only when accessed.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LICENCA_REMUNERADA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data de Inicio")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * Lazily loaded; the finder paths colaborador.pessoa.nome, colaborador.numeroRegistro and
	 * colaborador.centroCusto.nome all start from this property.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Colaborador"),
			@QueryFieldFinder(field = "colaborador.numeroRegistro", name = "Numero Matricula"),
			@QueryFieldFinder(field = "colaborador.centroCusto.nome", name = "Centro de Custo") })
	@ForeignKey(name = "FK_LICENCA_REMUNERADA_COLABORAD")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Override
	public String toString() {
		// Requires colaborador to be set, since it calls toString on it directly; with a lazy
		// proxy this loads the collaborator, which needs an open session.
		return this.colaborador.toString();
	}

	@Column(name = "dias_licenca")
	@DinamycReportMethods(name = "Dias de Licença")
	public Integer getDiasLicenca() {
		return diasLicenca;
	}

	public void setDiasLicenca(Integer diasLicenca) {
		this.diasLicenca = diasLicenca;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LicencaRemuneradaColaborador))
			return false;
		LicencaRemuneradaColaborador castOther = (LicencaRemuneradaColaborador) other;
		// EqualsBuilder treats two null identifiers as equal, so any two unsaved records compare
		// equal here, unlike LiberacaoTitulos, which falls back to identity.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, matching equals, so records with the same id land in the
		// same bucket whatever their other fields hold.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}

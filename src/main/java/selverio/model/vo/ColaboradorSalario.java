/*
 * Maps each COLABORADOR_SALARIO row, one salario entry for a Colaborador at a given periodo. An
 * entry holds the new and previous salario values, a percAumento, an observacao, and links to the
 * Funcao, AtualizacaoSalarial, TipoAlteracaoSalarial and CadastroConvencaoColetiva involved. The
 * mapping sits on the getters, so the provider reads and writes through the accessor pairs.
 * Identity rests on identificador from the GEN_COLABORADOR_SALARIO sequence, and dataAtualizacao
 * is the optimistic-lock version. Saving or merging an entry cascades to its Colaborador.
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "COLABORADOR_SALARIO")
@QueryClassFinder(name = "Colaborador Salario")
@DinamycReportClass(name = "Salario Colaborador")
public class ColaboradorSalario implements Serializable {

	private Long identificador;
	private Date periodo;
	/**
	 * Starts at 0.00 because valor_salario is not nullable, so an entry saved without
	 * setValorSalario still writes a value. valorSalarioAnterior and percAumento also start at
	 * zero, though their columns accept null.
	 */
	private Double valorSalario = 0.00;
	private String observacao;
	private Date dataCadastro;
	private Colaborador colaborador;
	private AtualizacaoSalarial atualizacaoSalarial;
	private Timestamp dataAtualizacao;
	private Funcao funcao;
	private TipoAlteracaoSalarial alteracaoSalarial;
	private Double valorSalarioAnterior = 0.00;
	private Date periodoDataBase;
	private Double percAumento = 0.0;
	private CadastroConvencaoColetiva convencao;

	/**
	 * Besides the sequence-based id mapping, QueryFieldsFinder lists identificador as its one
	 * field entry, with its own display name.
	 */
	@Id
	@Column(name = "ID_COLABORADOR_SALARIO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COLABORADOR_SALARIO")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "identificador", name = "Identificador Colaborador Salário") 
			})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	/**
	 * data_cadastro is not nullable and has no default here, so setDataCadastro must be called
	 * before the entity is first flushed.
	 */
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(javax.persistence.TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Renders the periodo date, so periodo must be set; on a fresh instance without one, this
	 * throws NullPointerException.
	 */
	public String toString() {
		return periodo.toString();
	}

	/**
	 * Equal when identificador values match. For example, two entries with id 30 are equal even
	 * with different periodo or valorSalario, and two unsaved entries with null ids are equal as
	 * well.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ColaboradorSalario))
			return false;
		ColaboradorSalario castOther = (ColaboradorSalario) other;
		if (castOther == null) {
			return false;
		} else {
			return new EqualsBuilder().append(this
					.getIdentificador(), castOther.getIdentificador())
					.isEquals();
		}
	}

	/**
	 * Hashes only identificador to stay consistent with equals. The hash changes when the provider
	 * assigns an id, so an entry hashed before saving is not found by the same lookup afterward.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * Marked Transient, so no column is mapped; it returns the same value as getIdentificador.
	 */
	@Transient
	public Long getChavePrimaria() {
		return this.getIdentificador();
	}

	@Column(name = "observacao", length = 100)
	@DinamycReportMethods(name = "Obs.")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Stored as DATE, which drops any time of day. The column is not nullable, so every entry
	 * needs a periodo, which toString also relies on.
	 */
	@Column(name = "periodo", nullable = false)
	@Temporal(javax.persistence.TemporalType.DATE)
	@DinamycReportMethods(name = "Período")
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Column(name = "valor_salario", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Salário")
	public Double getValorSalario() {
		return valorSalario;
	}

	public void setValorSalario(Double valorSalario) {
		this.valorSalario = valorSalario;
	}

	/**
	 * The cascade makes persist, merge, refresh and saveOrUpdate on this entry flow on to the
	 * Colaborador, so saving a salario entry also writes pending changes on its Colaborador. The
	 * lazy proxy needs an open session to load.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@Cascade(value = { CascadeType.MERGE, CascadeType.PERSIST,
			CascadeType.REFRESH, CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_colab_sal_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Unlike the lazy associations around it, this one uses the eager ManyToOne default, so
	 * loading an entry also loads its AtualizacaoSalarial; the join column accepts null.
	 */
	@ManyToOne
	@JoinColumn(name = "id_atualizacao_salarial")
	@DinamycReportMethods(name = "Atualização Salarial")
	@ForeignKey(name = "FK_colab_sal_at_salarial")
	public AtualizacaoSalarial getAtualizacaoSalarial() {
		return atualizacaoSalarial;
	}

	public void setAtualizacaoSalarial(AtualizacaoSalarial atualizacaoSalarial) {
		this.atualizacaoSalarial = atualizacaoSalarial;
	}

	/**
	 * The provider sets this Timestamp on insert and advances it on every update, then checks it
	 * when writing, so a concurrent stale copy fails to save rather than overwriting newer salario
	 * data.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Funcao.class)
	@JoinColumn(name = "id_funcao")
	@ForeignKey(name = "FK_colab_sal_funcao")
	public Funcao getFuncao() {
		return funcao;
	}

	public void setFuncao(Funcao funcao) {
		this.funcao = funcao;
	}

	/**
	 * Lazy, like funcao and convencao, so the TipoAlteracaoSalarial is fetched only when first
	 * accessed inside an open session; id_tipo_alteracao may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoAlteracaoSalarial.class)
	@JoinColumn(name = "id_tipo_alteracao")
	@DinamycReportMethods(name = "alteração salarial")
	@ForeignKey(name = "FK_colab_sal_alt_salarial")
	public TipoAlteracaoSalarial getAlteracaoSalarial() {
		return alteracaoSalarial;
	}

	public void setAlteracaoSalarial(TipoAlteracaoSalarial alteracaoSalarial) {
		this.alteracaoSalarial = alteracaoSalarial;
	}

	@Column(name = "valor_salario_anterior", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Salario Anterior")
	public Double getValorSalarioAnterior() {
		return valorSalarioAnterior;
	}

	public void setValorSalarioAnterior(Double valorSalarioAnterior) {
		this.valorSalarioAnterior = valorSalarioAnterior;
	}

	@Column(name = "periodo_data_base")
	@DinamycReportMethods(name = "periodo data base")
	@Temporal(javax.persistence.TemporalType.DATE)
	public Date getPeriodoDataBase() {
		return periodoDataBase;
	}

	public void setPeriodoDataBase(Date periodoDataBase) {
		this.periodoDataBase = periodoDataBase;
	}

	@Column(name = "PERC_AUMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Aumento")
	public Double getPercAumento() {
		return percAumento;
	}

	public void setPercAumento(Double percAumento) {
		this.percAumento = percAumento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroConvencaoColetiva.class)
	@JoinColumn(name = "ID_CONVENCAO")
	@ForeignKey(name = "FK_COLABORADOR_SALARIO_CONVENCA")
	@DinamycReportMethods(name = "Convencao")
	public CadastroConvencaoColetiva getConvencao() {
		return convencao;
	}

	public void setConvencao(CadastroConvencaoColetiva convencao) {
		this.convencao = convencao;
	}

}

/*
 * Maps an event row of table EVENTO, with a description, a code and a key, a type flag, formulas,
 * reference defaults and links to calculation types, a DIRF mapping and a classification. Field
 * initializers and the constructor give every Short flag and the reference value a zero default
 * and start the calculation-type list empty. A new instance therefore fills every not-null column
 * except description, code and registration date, which the caller must supply. A timestamp
 * version guards concurrent updates, and equality follows the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * Database-level unique constraints on DESCRICAO, CHAVE and CODIGO mean that an event repeating a
 * description, key or code fails when it is flushed, not when the value is set.
 */
@Entity
@Table(name = "EVENTO", uniqueConstraints = {
		@UniqueConstraint(name = "UNQ1_EVENTO_DESCRICAO", columnNames = {
				"DESCRICAO" }),
		@UniqueConstraint(name = "UNQ3_EVENTO_CHAVE", columnNames = { "CHAVE" }),
		@UniqueConstraint(name = "UNQ2_EVENTO_CODIGO", columnNames = {
				"CODIGO" }) })
@QueryClassFinder(name = "Evento")
@DinamycReportClass(name = "Evento")
public class Evento implements Serializable {

	private Long identificador;
	private String descricao;
	// The zero default satisfies the not-null TIPO_EVENTO column; the search and report labels
	// read 0 as proventos and 1 as descontos.
	private Short tipoEvento = 0;
	private String formula;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Long codigo;
	private Short fixo;
	private String chave;
	private String referencia;
	private List<TipoCalculoEvento> tipoCalculoEvento;
	private String campo;
	private Short eventoPadraoRescisao = (short) 0;
	private DeParaTipoEventoDirf deParaTipoEventoDirf;
	private Short tipoEventoPlanilha;
	private Short tipoReferenciaPadrao = 0;
	private Double valorReferenciaPadrao = 0D;
	private Short utilizarDescontoImpostoFormula = 0;
	private String formulaImpressaoRescisao;
	private ClassificacaoEventoFolha classificacaoEvento;

	// Sets the remaining defaults: fixo and tipoEventoPlanilha to zero, and an empty mutable list,
	// so getTipoCalculoEvento returns no null on a fresh instance before any setter runs.
	public Evento() {
		fixo = 0;
		tipoCalculoEvento = new ArrayList<TipoCalculoEvento>();
		tipoEventoPlanilha = 0;
	}

	@Id
	@Column(name = "ID_EVENTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// The uniqueness declared here duplicates the table-level constraint UNQ1_EVENTO_DESCRICAO,
	// and values are limited to 250 characters.
	@Column(name = "DESCRICAO", unique = true, nullable = false, length = 250)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "TIPO_EVENTO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoEvento", name = "Tipo Evento (0-Proventos 1-Descontos)") })
	@DinamycReportMethods(name = "Tipo Evento (0-Proventos/1-Descontos)")
	public Short getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(Short tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	@Column(name = "FORMULA", nullable = true, length = 300)
	@DinamycReportMethods(name = "Fórmula")
	public String getFormula() {
		return this.formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	// The DATE temporal type stores only the day and drops any time of day; the column is not null
	// and nothing here fills it, so it must be set before insert.
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Optimistic-lock version: the provider writes this timestamp on each update and rejects an
	// update whose loaded value no longer matches the row, so a value set by hand takes part in
	// that check.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		// Returns the description, which stays null on a fresh instance until setDescricao runs.
		return descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Evento)) {
			return false;
		}
		Evento castOther = (Evento) other;
		if (castOther.getIdentificador() == null) {
			return this == castOther;
		}
		// Two instances match only when both carry the same id; an unsaved Evento is equal only
		// to itself, since a null id on the argument compares by reference.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes only from the id, matching equals for saved rows; all unsaved events
		// share one hash, which is consistent because each of them equals only itself.
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	// The code is a caller-supplied Long that is unique and not null; unlike the id, it is not
	// drawn from GEN_EVENTO.
	@Column(name = "CODIGO", unique = true, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	@DinamycReportMethods(name = "Código")
	public Long getCodigo() {
		return codigo;
	}

	public void setCodigo(Long codigo) {
		this.codigo = codigo;
	}

	@DinamycReportMethods(name = "Fixo")
	@Column(name = "FIXO")
	public Short getFixo() {
		return fixo;
	}

	public void setFixo(Short fixo) {
		this.fixo = fixo;
	}

	@Column(name = "CHAVE", length = 30)
	@DinamycReportMethods(name = "Chave")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	@Column(name = "referencia", length = 200)
	@DinamycReportMethods(name = "Referêncial")
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	// The children own the link through TipoCalculoEvento.evento, so each added item needs its
	// evento set. Every operation cascades, and with DELETE_ORPHAN, removing an item from this
	// list deletes its row at flush. Hibernate tracks the collection instance it loaded, so change
	// contents through the returned list rather than replacing it through the setter.
	// FetchMode.SELECT loads the list with a separate query on first access.
	@OneToMany(mappedBy = "evento", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Tipo Cálculo Eventos")
	public List<TipoCalculoEvento> getTipoCalculoEvento() {
		return tipoCalculoEvento;
	}

	public void setTipoCalculoEvento(List<TipoCalculoEvento> tipoCalculoEvento) {
		this.tipoCalculoEvento = tipoCalculoEvento;
	}

	@Column(name = "campo", length = 15)
	@DinamycReportMethods(name = " Campo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "campo", name = "Campo Rescisão") })
	public String getCampo() {
		return campo;
	}

	public void setCampo(String campo) {
		this.campo = campo;
	}

	@Column(name = "evento_padrao_rescisao")
	@DinamycReportMethods(name = "Evento Padrao Rescisao")
	public Short getEventoPadraoRescisao() {
		return eventoPadraoRescisao;
	}

	public void setEventoPadraoRescisao(Short eventoPadraoRescisao) {
		this.eventoPadraoRescisao = eventoPadraoRescisao;
	}

	// Declared not null, so the 0D default lets an insert succeed when no reference value is
	// given.
	@Column(name = "referencia_padrao", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Referencia Padrão")
	public Double getValorReferenciaPadrao() {
		return valorReferenciaPadrao;
	}

	public void setValorReferenciaPadrao(Double valorReferenciaPadrao) {
		this.valorReferenciaPadrao = valorReferenciaPadrao;
	}

	// Inverse one-to-one owned by DeParaTipoEventoDirf.evento. No fetch type is set, so the JPA
	// default loads it eagerly with each event, and null means no mapping row points to this
	// event.
	@OneToOne(mappedBy = "evento")
	@DinamycReportMethods(name = "Tipo Evento Dirf")
	public DeParaTipoEventoDirf getDeParaTipoEventoDirf() {
		return deParaTipoEventoDirf;
	}

	public void setDeParaTipoEventoDirf(DeParaTipoEventoDirf deParaTipoEventoDirf) {
		this.deParaTipoEventoDirf = deParaTipoEventoDirf;
	}

	@Column(name = "tipo_evento_planilha")
	@DinamycReportMethods(name = " Tipo Evento Planilha")
	public Short getTipoEventoPlanilha() {
		return tipoEventoPlanilha;
	}

	public void setTipoEventoPlanilha(Short tipoEventoPlanilha) {
		this.tipoEventoPlanilha = tipoEventoPlanilha;
	}

	@Column(name = "tipo_referencia_padrao")
	@DinamycReportMethods(name = "Tipo Referencia Padrão")
	public Short getTipoReferenciaPadrao() {
		return tipoReferenciaPadrao;
	}

	public void setTipoReferenciaPadrao(Short tipoReferenciaPadrao) {
		this.tipoReferenciaPadrao = tipoReferenciaPadrao;
	}

	@Column(name = "utilizar_desconto_imposto_form")
	@DinamycReportMethods(name = "Utilizar Desconto de Imposto na Formula")
	public Short getUtilizarDescontoImpostoFormula() {
		return utilizarDescontoImpostoFormula;
	}

	public void setUtilizarDescontoImpostoFormula(
			Short utilizarDescontoImpostoFormula) {
		this.utilizarDescontoImpostoFormula = utilizarDescontoImpostoFormula;
	}

	@Column(name = "formula_impressao_rescisao", length = 150)
	@DinamycReportMethods(name = "Formula Impressão Rescisão")
	public String getFormulaImpressaoRescisao() {
		return formulaImpressaoRescisao;
	}

	public void setFormulaImpressaoRescisao(String formulaImpressaoRescisao) {
		this.formulaImpressaoRescisao = formulaImpressaoRescisao;
	}

	// Lazy many-to-one through id_classificacao_evento; the classification is loaded on first
	// access.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoEventoFolha.class)
	@JoinColumn(name = "id_classificacao_evento")
	@DinamycReportMethods(name = "Classificacao Evento Colaborador")
	@ForeignKey(name = "fk_evento_classificacao_evento")
	public ClassificacaoEventoFolha getClassificacaoEvento() {
		return classificacaoEvento;
	}

	public void setClassificacaoEvento(
			ClassificacaoEventoFolha classificacaoEvento) {
		this.classificacaoEvento = classificacaoEvento;
	}

}

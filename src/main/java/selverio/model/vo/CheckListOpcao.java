/*
 * Maps a selectable answer option to the check_list_opcao table. It holds the description and
 * observation, Short flags for requiring a photo or an observation, generating a CRM entry and
 * being active, and lazy links to a user sector, marketing classification and priority, request
 * origin and the registering user. Identity rests on the sequence-generated id, and
 * data_atualizacao serves as the optimistic-lock version.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "check_list_opcao")
@DinamycReportClass(name = "Opcao Check List")
public class CheckListOpcao implements Serializable {

	private Long identificador;
	private String descricao;
	private String observacao;
	/**
	 * The flags start at 0, and ativo at 1, because their columns are declared not null: a new
	 * option saved without setting them still has values and is active by default.
	 */
	private Short obrigarFoto = 0;
	private Short obrigarObservacao = 0;
	private Short gerarCRM = 0;
	private Short ativo = 1;
	private Timestamp dataAtualizacao;
	private SetorUsuario setorUsuario;
	private ClassificacaoMarketing classificacaoMarketing;
	private PrioridadeMarketing prioridadeMarketing;
	private ProcedenciaSolicitacao procedenciaSolicitacao;
	private Usuario usuario;

	/**
	 * Ids are drawn from the GEN_check_list_opcao sequence when the option is persisted.
	 */
	@Id
	@Column(name = "ID_check_list_opcao", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_check_list_opcao")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Required and limited to 300 characters. toString returns this text, so it is also how the
	 * option is shown.
	 */
	@Column(name = "DESCRICAO", length = 300, nullable = false)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "obrigar_foto", nullable = false)
	@DinamycReportMethods(name = "Obrigar Foto")
	public Short getObrigarFoto() {
		return obrigarFoto;
	}

	public void setObrigarFoto(Short obrigarFoto) {
		this.obrigarFoto = obrigarFoto;
	}

	@Column(name = "obrigar_observacao", nullable = false)
	@DinamycReportMethods(name = "Obrigar Observacao")
	public Short getObrigarObservacao() {
		return obrigarObservacao;
	}

	public void setObrigarObservacao(Short obrigarObservacao) {
		this.obrigarObservacao = obrigarObservacao;
	}

	@Column(name = "gerar_crm", nullable = false)
	@DinamycReportMethods(name = "Gerar CRM")
	public Short getGerarCRM() {
		return gerarCRM;
	}

	public void setGerarCRM(Short gerarCRM) {
		this.gerarCRM = gerarCRM;
	}

	@Override
	public String toString() {

		return this.descricao;
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object other) {
		// Equality is by identificador; an unsaved option, with a null id, is equal only to
		// itself.
		if (!(other instanceof CheckListOpcao)) {
			return false;
		}
		CheckListOpcao castOther = (CheckListOpcao) other;
		if (this.getIdentificador() == null) {
			return this == other;
		}
		// When this id is set and the other option's id is still null, the result is false,
		// because EqualsBuilder never matches a value against null.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Every unsaved option hashes the same, from a null id. That agrees with equals, which
		// makes an unsaved option equal only to itself.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Declared not null with up to 1000 characters, unlike the nullable observation columns of
	 * CheckList and CheckListItem.
	 */
	@Column(name = "observacao", length = 1000, nullable = false)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "Ativo", nullable = false)
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Optimistic-lock version: the timestamp is refreshed on each update, and an update carrying
	 * an older value is rejected.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * This link and the next three are optional and lazy, loaded only when first read within a
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_setor_usuario")
	@DinamycReportMethods(name = "Setor Usuario")
	@ForeignKey(name = "fk_check_list_opcao_set_usuario")
	public SetorUsuario getSetorUsuario() {
		return setorUsuario;
	}

	public void setSetorUsuario(SetorUsuario setorUsuario) {
		this.setorUsuario = setorUsuario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classificacao_marketing")
	@DinamycReportMethods(name = "Classificacao Marketgin")
	@ForeignKey(name = "fk_check_list_opcao_class_mark")
	public ClassificacaoMarketing getClassificacaoMarketing() {
		return classificacaoMarketing;
	}

	public void setClassificacaoMarketing(ClassificacaoMarketing classificacaoMarketing) {
		this.classificacaoMarketing = classificacaoMarketing;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_prioridade_marketing")
	@DinamycReportMethods(name = "Prioridade Marketing")
	@ForeignKey(name = "fk_check_list_opcao_pri_mark")
	public PrioridadeMarketing getPrioridadeMarketing() {
		return prioridadeMarketing;
	}

	public void setPrioridadeMarketing(PrioridadeMarketing prioridadeMarketing) {
		this.prioridadeMarketing = prioridadeMarketing;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_procedencia_solicitacao")
	@DinamycReportMethods(name = "Procedencia Solicitacao")
	@ForeignKey(name = "fk_check_list_opcao_proc_sol")
	public ProcedenciaSolicitacao getProcedenciaSolicitacao() {
		return procedenciaSolicitacao;
	}

	public void setProcedenciaSolicitacao(ProcedenciaSolicitacao procedenciaSolicitacao) {
		this.procedenciaSolicitacao = procedenciaSolicitacao;
	}

	/**
	 * The only association declared not null: join column ID_usuario requires a user to be set
	 * before saving.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_usuario", nullable = false)
	@ForeignKey(name = "FK_CHECK_L_opcao_usuario")
	@DinamycReportMethods(name = "Usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}

/*
 * Maps a row of pesquisa: a description, registration and closing dates, the owning Empresa, a
 * version timestamp and three associations. The QuestaoPesquisa and EdicaoPesquisa rows hold their
 * link back here and follow this entity's saves and deletes by cascade. The SetorUsuario links are
 * written by this side into the pesquisa_setor_usuario join table. Concurrent updates are checked
 * against the version column.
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

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "pesquisa")
@QueryClassFinder(name = "Pesquisa")
@DinamycReportClass(name = "Pesquisa")
public class Pesquisa implements Serializable {
	
	/**
	 * Null until persisted, and equals then treats any two such instances as equal.
	 */
	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private List<QuestaoPesquisa> questoesPesquisa = new ArrayList<QuestaoPesquisa>();
	private List<SetorUsuario> setores = new ArrayList<SetorUsuario>();
	private Date dataEncerramento;
	private List<EdicaoPesquisa> edicaoPesquisa = new ArrayList<EdicaoPesquisa>();
	
	@Id
	@Column(name = "ID_pesquisa")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pesquisa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Questao Pesquisa")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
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
	
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PESQUISA_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * The foreign key lives in QuestaoPesquisa.pesquisa, so a question added here is stored with
	 * this link only when its own pesquisa is set. ALL cascades saves and deletes to the
	 * questions, and DELETE_ORPHAN deletes a question's row once it is removed from this list.
	 */
	@OneToMany(mappedBy = "pesquisa")
	@Cascade(value={CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Questoes Pesquisa")
	public List<QuestaoPesquisa> getQuestoesPesquisa() {
		return questoesPesquisa;
	}
	
	public void setQuestoesPesquisa(List<QuestaoPesquisa> questoesPesquisa) {
		this.questoesPesquisa = questoesPesquisa;
	}
	
	/**
	 * Owning side of the many-to-many: adding or removing a SetorUsuario here inserts or deletes
	 * rows of pesquisa_setor_usuario. No cascade is mapped, so each sector must already be
	 * persistent, and deleting the survey removes only its join rows, not the sectors.
	 */
	@ManyToMany
	@JoinTable(name = "pesquisa_setor_usuario", joinColumns = @JoinColumn(name = "id_pesquisa"), inverseJoinColumns = @JoinColumn(name = "id_setor_usuario"))
	@DinamycReportMethods(name = "Setores")
	@ForeignKey(name = "FK_pesq_setor_us_pesquisa", inverseName = "FK_pesq_setor_us_set_usu")
	public List<SetorUsuario> getSetores() {
		return setores;
	}
	
	public void setSetores(List<SetorUsuario> setores) {
		this.setores = setores;
	}
	
	/**
	 * Compares only identifiers, with no fallback: two unsaved surveys (both null) are equal, and
	 * an unsaved one never equals a saved one. Null fails the instanceof test.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Pesquisa))
			return false;
		Pesquisa castOther = (Pesquisa) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Matches equals by hashing the identifier alone, which gives 629 for every unsaved survey and
	 * 629 plus the identifier's hash once the survey is saved.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Returns the description itself, so a survey without one yields null.
	 */
	public String toString(){
		return this.getDescricao();
	}

	@Temporal( TemporalType.DATE)
	@DinamycReportMethods(name = "Data encerramento")
	@Column(name = "data_encerramento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEncerramento", name = "Data Encerramento")})
	public Date getDataEncerramento() {
		return dataEncerramento;
	}

	public void setDataEncerramento(Date dataEncerramento) {
		this.dataEncerramento = dataEncerramento;
	}

	/**
	 * Mapped like questoesPesquisa: EdicaoPesquisa.pesquisa holds the key, saves and deletes
	 * cascade, and removing an edition from the list deletes its row.
	 */
	@OneToMany(mappedBy = "pesquisa")
	@Cascade(value={CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Edicao Pesquisa")
	public List<EdicaoPesquisa> getEdicaoPesquisa() {
		return edicaoPesquisa;
	}

	public void setEdicaoPesquisa(List<EdicaoPesquisa> edicaoPesquisa) {
		this.edicaoPesquisa = edicaoPesquisa;
	}
}

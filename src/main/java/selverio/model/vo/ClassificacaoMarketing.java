/*
 * Maps a JPA entity for a marketing classification: a unique description, an active flag, an
 * owning Empresa, a link to a ModeloFichaTecnica and a list of SetorUsuario kept in a join table.
 * A new instance starts active and with an empty sector list. dataAtualizacao is the
 * optimistic-lock version, so concurrent edits of one row are detected at flush time. Identity for
 * equals and hashCode rests on identificador alone.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "classificacao_Marketing", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CLASSIFICACAO_MARKETING", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Classificação Marketing")
@DinamycReportClass(name = "Classificação de Marketing")
public class ClassificacaoMarketing implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Short ativo;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	// Starts as an empty list so callers can add sectors to a new instance without a null check.
	private List<SetorUsuario> setoresUsuario = new ArrayList<SetorUsuario>();
	private ModeloFichaTecnica modeloFichaTecnica;

	// Marks every newly built instance active (1); a row loaded from the database takes the ATIVO
	// column value instead.
	public ClassificacaoMarketing()
	{
		super();
		this.ativo = 1;
	}

	// Sequence GEN_classificacao_Marketing fills the key on persist; it stays null until then.
	@Id
	@Column(name = "ID_classificacao_Marketing", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_classificacao_Marketing")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long id) {
		this.identificador = id;
	}

	// Besides nullable = false here, the table-level constraint UNQ1_CLASSIFICACAO_MARKETING makes
	// a duplicate description fail at insert or update.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição", size = 40, length = 40) })
	@Column(name = "descricao", nullable = false, unique = true, length = 200)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String desc) {
		this.descricao = desc;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Lazy, and FetchMode.SELECT loads the Empresa with its own select on first access rather than
	// through a join.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_class_mark_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empreasa) {
		this.empresa = empreasa;
	}

	// Managed by the provider as the version: it is written on insert and advanced on each update,
	// and an update against a row whose stored value has moved on fails with an optimistic-lock
	// exception.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Returns null while descricao is unset.
	public String toString() {
		return this.descricao;
	}

	// Two unsaved instances, both with a null key, compare equal.
	public boolean equals(final Object other) {
		if (!(other instanceof ClassificacaoMarketing))
			return false;
		ClassificacaoMarketing castOther = (ClassificacaoMarketing) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Key 12 hashes to 17*37+12 = 641.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@DinamycReportMethods(name = "Ativo (0-Não/1-Sim)")
	@Column(name = "ATIVO")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	// Cascades merge, persist and save-update, so saving the classification also saves new or
	// changed sectors in the list; there is no delete cascade, so removing the classification
	// removes only the class_marketing_set_usu rows.
	@OneToMany(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Setores")
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@JoinTable(name = "class_marketing_set_usu", joinColumns = @JoinColumn(name = "id_classificacao_marketing"), inverseJoinColumns = @JoinColumn(name = "id_setor_usuario"))
	@ForeignKey(name = "FK_class_mark_set_usu_cl_mark", inverseName = "FK_class_mark_set_usu_set_usu")
	public List<SetorUsuario> getSetoresUsuario() {
		return setoresUsuario;
	}

	// Replaces the whole list reference; the join-table rows are rewritten from the new list when
	// the entity is flushed.
	public void setSetoresUsuario(List<SetorUsuario> setoresUsuario) {
		this.setoresUsuario = setoresUsuario;
	}

	// Same lazy, separate-select loading as getEmpresa, through column id_modelo_ficha_tec.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_modelo_ficha_tec")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Modelo Ficha Tecnica")
	@ForeignKey(name = "FK_class_mark_mod_fich_tec")
	public ModeloFichaTecnica getModeloFichaTecnica() {
		return modeloFichaTecnica;
	}

	public void setModeloFichaTecnica(ModeloFichaTecnica modeloFichaTecnica) {
		this.modeloFichaTecnica = modeloFichaTecnica;
	}

}

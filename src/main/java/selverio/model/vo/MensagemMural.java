/*
 * Persists a mural message with a title, body, author, two timestamps and two Short flags. It also
 * owns two child lists, the per-user rows and the rows with a time and repeat settings, and each
 * child links back through its own mensagemMural property. The JPA annotations sit on the getters,
 * so JPA reads and writes state through the getter/setter pairs. Children are saved and deleted
 * together with the message through cascades, and equality depends on the generated identifier
 * alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@SuppressWarnings("serial")
@Entity
@Table(name = "mensagem_mural")
@QueryClassFinder(name = "Mensagem Mural")
@DinamycReportClass(name = "Mensagem Mural")
public class MensagemMural implements Serializable {

	/**
	 * Null until the GEN_Mensagem_mural sequence assigns it on save; equals and hashCode depend on
	 * it alone.
	 */
	private Long identificador;
	private String mensagem;
	private String tituloMensagem;
	private Usuario autorMensagem;
	private Date dataMensagem;
	private Date dataVencimento;
	private Short publicar;

	private List<MensagemMuralUsuario> mensagemMuralMsgUsuario;
	private List<MensagemMuralAgendamento> agendamentos;
	/**
	 * Set to 1 by its initializer; a loaded row then overwrites it through setCodigo.
	 */
	private Short codigo = 1;

	/**
	 * Creates both child lists as empty ArrayLists so callers can add to them without a null
	 * check, and sets publicar to 0, so a new message is inserted with 0 unless it is changed.
	 */
	public MensagemMural() {
		mensagemMuralMsgUsuario = new ArrayList<MensagemMuralUsuario>();
		agendamentos = new ArrayList<MensagemMuralAgendamento>();
		publicar = 0;
	}

	@Id
	@Column(name = "id_mensagem_mural", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Mensagem_mural")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Marca")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This class does no length check; the 5000-character limit is set only in the column mapping.
	 */
	@Column(name = "mensagem", length = 5000)
	@DinamycReportMethods(name = "Mensagem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "mensagem", name = "Mensagem") })
	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Owning side of the author link: id_autor_mensagem is written from this property. The finder
	 * paths start at autorMensagem, so they follow the property names of Usuario.
	 */
	@ManyToOne
	@JoinColumn(name = "id_autor_mensagem")
	@DinamycReportMethods(name = "Autor mensagem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "autorMensagem.identificador", name = "Id. Usuario"), @QueryFieldFinder(field = "autorMensagem.pessoa.nome", name = "Usuario"),
			@QueryFieldFinder(field = "autorMensagem.pessoa.complemento.cnpj", name = "CPF/CNPJ Usuario") })
	@ForeignKey(name = "FK_MENSAGEM_MURAL_USUARIO")
	public Usuario getAutorMensagem() {
		return autorMensagem;
	}

	public void setAutorMensagem(Usuario autorMensagem) {
		this.autorMensagem = autorMensagem;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_mensagem")
	@DinamycReportMethods(name = "Data Mensagem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataMensagem", name = "Data Mensagem") })
	public Date getDataMensagem() {
		return dataMensagem;
	}

	public void setDataMensagem(Date dataMensagem) {
		this.dataMensagem = dataMensagem;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_venc_mensagem")
	@DinamycReportMethods(name = "Data Vencimento Mensagem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data vencimento mensagem") })
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Column(name = "titulo_mensagem", length = 100)
	@DinamycReportMethods(name = "Titulo Mensagem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tituloMensagem", name = "Titulo Mensagem") })
	public String getTituloMensagem() {
		return tituloMensagem;
	}

	public void setTituloMensagem(String tituloMensagem) {
		this.tituloMensagem = tituloMensagem;
	}

	@Column(name = "publicar")
	@DinamycReportMethods(name = "Publicar")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "publicar", name = "Publicar") })
	public Short getPublicar() {
		return publicar;
	}

	public void setPublicar(Short publicar) {
		this.publicar = publicar;
	}

	/**
	 * This is the inverse side, so a row is tied to this message only through its own
	 * mensagemMural property; adding an element without setting that property leaves the join
	 * column unset. Because of ALL plus DELETE_ORPHAN, removing an element deletes its row on
	 * flush, and Hibernate expects this managed list to be changed in place rather than replaced
	 * through the setter.
	 */
	@OneToMany(mappedBy = "mensagemMural", fetch = FetchType.EAGER)
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Agendamentos")
	public List<MensagemMuralUsuario> getMensagemMuralMsgUsuario() {
		return mensagemMuralMsgUsuario;
	}

	public void setMensagemMuralMsgUsuario(List<MensagemMuralUsuario> mensagemMuralMsgUsuario) {
		this.mensagemMuralMsgUsuario = mensagemMuralMsgUsuario;
	}

	@Column(name = "codigo")
	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	public Short getCodigo() {
		return codigo;
	}

	public void setCodigo(Short codigo) {
		this.codigo = codigo;
	}

	/**
	 * LazyCollection FALSE loads this list together with the message. It has the same inverse and
	 * orphan-removal rules as mensagemMuralMsgUsuario, here through
	 * MensagemMuralAgendamento.mensagemMural.
	 */
	@OneToMany(mappedBy = "mensagemMural")
	@LazyCollection(LazyCollectionOption.FALSE)
	@Cascade( { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Usuarios")
	public List<MensagemMuralAgendamento> getAgendamentos() {
		return agendamentos;
	}

	public void setAgendamentos(List<MensagemMuralAgendamento> agendamentos) {
		this.agendamentos = agendamentos;
	}

	/**
	 * Compares only identifiers, so two unsaved messages, both with a null identifier, count as
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MensagemMural))
			return false;
		MensagemMural castOther = (MensagemMural) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier, so a new message's hash changes once its id is assigned, and a
	 * hash set that held the message before the save can no longer find it.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}

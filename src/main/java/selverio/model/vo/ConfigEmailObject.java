/*
 * A JPA entity for an e-mail sending configuration. It references a ServidorEmail and an
 * ObjectObsDinamica, and stores a classe text, a description, three Short flags for save, update
 * and delete, an ativo flag and a list of EmailPessoa entries. The two single references cascade
 * merge, persist and save-update, so saving this configuration also saves a new or changed server
 * or observation object. The EmailPessoa list has no cascade, so its entries must already be
 * persistent. It declares no equals or hashCode, so instances compare by object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "config_email_object")
@QueryClassFinder(name = "Configuracao Envio Emails")
@DinamycReportClass(name = "Configuracao Envio Emails")
public class ConfigEmailObject implements Serializable{
	private Long identificador;
	private ServidorEmail servidorEmail;
	private ObjectObsDinamica objectObsDinamica;
	private String classe;
	private String descricao;
	/**
	 * This flag and the two that follow default to 0, while ativo defaults to 1, so a new instance
	 * stores those values unless set otherwise.
	 */
	private Short enviarAoSalvar = 0;
	private Short enviarAoAtualizar = 0;
	private Short enviarAoDeletar = 0;
	private Short ativo = 1;
	/**
	 * Starts empty, so getEmails returns a list for a new instance.
	 */
	private List<EmailPessoa> emails = new ArrayList<EmailPessoa>();
	
	@Id
	@Column(name = "ID_config_email_object")
	@GeneratedValue(generator ="sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_config_email_object")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Saving or merging this configuration also saves or merges the referenced ServidorEmail.
	 * Delete is not in the cascade list, so deleting the configuration leaves the server row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_servidor_email")
	@DinamycReportMethods(name = "Servidor Email")
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE})
	@ForeignKey(name = "FK_conf_email_obj_serv_email")
	public ServidorEmail getServidorEmail() {
		return servidorEmail;
	}

	public void setServidorEmail(ServidorEmail servidorEmail) {
		this.servidorEmail = servidorEmail;
	}

	/**
	 * The same cascade set as servidorEmail: persist and merge flow to the ObjectObsDinamica, but
	 * delete does not.
	 */
	@ManyToOne
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE})
	@JoinColumn(name = "id_object_obs_dinamica")
	@DinamycReportMethods(name = "Observacao Dinamica")
	@ForeignKey(name = "FK_conf_email_obj_obs_din")
	public ObjectObsDinamica getObjectObsDinamica() {
		return objectObsDinamica;
	}

	public void setObjectObsDinamica(ObjectObsDinamica objectObsDinamica) {
		this.objectObsDinamica = objectObsDinamica;
	}
	
	/**
	 * Stored as free text of up to 1000 characters.
	 */
	@Column(name = "classe", length = 1000)
	@DinamycReportMethods(name = "Classe")
	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "enviar_ao_salvar")
	@DinamycReportMethods(name = "Enviar ao Salvar")
	public Short getEnviarAoSalvar() {
		return enviarAoSalvar;
	}

	public void setEnviarAoSalvar(Short enviarAoSalvar) {
		this.enviarAoSalvar = enviarAoSalvar;
	}

	@Column(name = "enviar_ao_atualizar")
	@DinamycReportMethods(name = "Enviar ao Atualizar")
	public Short getEnviarAoAtualizar() {
		return enviarAoAtualizar;
	}

	public void setEnviarAoAtualizar(Short enviarAoAtualizar) {
		this.enviarAoAtualizar = enviarAoAtualizar;
	}

	@Column(name = "enviar_ao_deletar")
	@DinamycReportMethods(name = "Enviar ao Deletar")
	public Short getEnviarAoDeletar() {
		return enviarAoDeletar;
	}

	public void setEnviarAoDeletar(Short enviarAoDeletar) {
		this.enviarAoDeletar = enviarAoDeletar;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * The link is kept in the join table config_em_obj_em_pes, not in a column of the EmailPessoa
	 * table. Without a cascade, each EmailPessoa must be saved separately before this list is
	 * flushed.
	 */
	@OneToMany
	@JoinTable(name = "config_em_obj_em_pes",
		joinColumns = { @JoinColumn(name = "id_config_email_object")},
		inverseJoinColumns = { @JoinColumn(name = "id_email_pessoa")}
	)
	@DinamycReportMethods(name="Emails")
	@ForeignKey(name = "FK_CONFIG_EM_OBJ_EM_PES_EM_OBJ", inverseName = "FK_CONFIG_EM_OBJ_EM_PES_EM_PES")
	public List<EmailPessoa> getEmails() {
		return emails;
	}

	public void setEmails(List<EmailPessoa> emails) {
		this.emails = emails;
	}
}

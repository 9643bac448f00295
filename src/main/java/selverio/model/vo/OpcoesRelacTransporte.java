/*
 * Maps one row of table opcoes_relac_transp as a JPA entity: a set of Short flags for each party
 * in the Fat and Canc groups, a flag for deleting system XML, a copy address, and links to one
 * OpcoesFaturamentoTransp plus several ServidorEmail and ModeloEmail rows. All mapping annotations
 * sit on the getters, so the provider reads and writes state through these accessors. Each mapped
 * getter also carries a DinamycReportMethods label, and the class carries a DinamycReportClass
 * label. Identity depends only on the generated identificador, which drives equals, hashCode and
 * toString.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_relac_transp")
@DinamycReportClass(name = "Opcoes Relacionamento Transp.")
public class OpcoesRelacTransporte implements Serializable {

	/**
	 * Stays null until the row is persisted and the sequence assigns a value, so equality and
	 * hashing change at that moment.
	 */
	private Long identificador;
	/**
	 * Mapped one-to-one through id_opcoes_fat_transp; with no fetch attribute, JPA loads it
	 * eagerly together with this row.
	 */
	private OpcoesFaturamentoTransp opcoesFatTransp;
	/**
	 * Each flag starts at 0, so a new instance persists 0 rather than NULL unless a setter stores
	 * null; this class does not interpret values other than what callers put in.
	 */
	private Short enviarCopiaEmailFat = 0;

	private Short enviarEmailRemFat = 0;
	private Short enviarEmailDestFat = 0;
	private Short enviarEmailTomFat = 0;
	private Short enviarEmailExpFat = 0;
	private Short enviarEmailRecFat = 0;
	private Short enviarEmailTranspAgregadoFat = 0;
	
	private Short enviarEmailRemCanc = 0;
	private Short enviarEmailDestCanc = 0;
	private Short enviarEmailTomCanc = 0;
	private Short enviarEmailExpCanc = 0;
	private Short enviarEmailRecCanc = 0; 

	/**
	 * Joined through id_servidor_email with the default eager fetch, unlike servidorEmailGerFat
	 * below, which is lazy.
	 */
	private ServidorEmail servidorEmail;
	private ModeloEmail modeloEmailFat;
	private ModeloEmail modeloEmailCanc;
	private String emailCopia;

	private Short enviarEmailTranspAgregadoCanc = 0;
	
	/**
	 * Defaults to 0 like the email flags and maps to EXCLUIR_XML_SISTEMA.
	 */
	private Short excluirXmlSistema = 0;
	
	private ModeloEmail modeloEmailGerFat;
	private ServidorEmail servidorEmailGerFat;
	
	/**
	 * The id comes from the database sequence GEN_opcoes_relac_transp through the generator
	 * registered under the name "sequence".
	 */
	@Id
	@Column(name = "ID_opcoes_relac_transp")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_relac_transp")
	@DinamycReportMethods(name = "Id. Opcoes Relacionamento Transp.")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@OneToOne
	@JoinColumn(name = "id_opcoes_fat_transp")
	@DinamycReportMethods(name = "Opcoes Faturamento Transp.")
	@ForeignKey(name="FK_OPCOES_RELAC_TRANSP_OP_FAT")
	public OpcoesFaturamentoTransp getOpcoesFatTransp() {
		return opcoesFatTransp;
	}

	public void setOpcoesFatTransp(OpcoesFaturamentoTransp opcoesFatTransp) {
		this.opcoesFatTransp = opcoesFatTransp;
	}

	@Column(name = "enviar_copia_email_fat")
	@DinamycReportMethods(name = "Enviar copia email faturamento")
	public Short getEnviarCopiaEmailFat() {
		return enviarCopiaEmailFat;
	}

	public void setEnviarCopiaEmailFat(Short enviarCopiaEmailFat) {
		this.enviarCopiaEmailFat = enviarCopiaEmailFat;
	}

	@Column(name = "enviar_email_rem_fat")
	@DinamycReportMethods(name = "Enviar email Remetente faturamento")
	public Short getEnviarEmailRemFat() {
		return enviarEmailRemFat;
	}

	public void setEnviarEmailRemFat(Short enviarEmailRemFat) {
		this.enviarEmailRemFat = enviarEmailRemFat;
	}

	@Column(name = "enviar_email_dest_fat")
	@DinamycReportMethods(name = "Enviar email Destinatario faturamento")
	public Short getEnviarEmailDestFat() {
		return enviarEmailDestFat;
	}

	public void setEnviarEmailDestFat(Short enviarEmailDestFat) {
		this.enviarEmailDestFat = enviarEmailDestFat;
	}

	@Column(name = "enviar_email_tom_fat")
	@DinamycReportMethods(name = "Enviar email tomador faturamento")
	public Short getEnviarEmailTomFat() {
		return enviarEmailTomFat;
	}

	public void setEnviarEmailTomFat(Short enviarEmailTomFat) {
		this.enviarEmailTomFat = enviarEmailTomFat;
	}

	@Column(name = "enviar_email_exp_fat")
	@DinamycReportMethods(name = "Enviar email Expedidor faturamento")
	public Short getEnviarEmailExpFat() {
		return enviarEmailExpFat;
	}

	public void setEnviarEmailExpFat(Short enviarEmailExpFat) {
		this.enviarEmailExpFat = enviarEmailExpFat;
	}

	@Column(name = "enviar_email_rec_fat")
	@DinamycReportMethods(name = "Enviar email Recebedor faturamento")
	public Short getEnviarEmailRecFat() {
		return enviarEmailRecFat;
	}

	public void setEnviarEmailRecFat(Short enviarEmailRecFat) {
		this.enviarEmailRecFat = enviarEmailRecFat;
	}

	@Column(name = "enviar_email_rem_canc")
	@DinamycReportMethods(name = "Enviar email Remetente faturamento")
	public Short getEnviarEmailRemCanc() {
		return enviarEmailRemCanc;
	}

	public void setEnviarEmailRemCanc(Short enviarEmailRemCanc) {
		this.enviarEmailRemCanc = enviarEmailRemCanc;
	}

	@Column(name = "enviar_email_dest_canc")
	@DinamycReportMethods(name = "Enviar email Cancelamento Destinatario faturamento")
	public Short getEnviarEmailDestCanc() {
		return enviarEmailDestCanc;
	}

	public void setEnviarEmailDestCanc(Short enviarEmailDestCanc) {
		this.enviarEmailDestCanc = enviarEmailDestCanc;
	}

	@Column(name = "enviar_email_tom_Canc")
	@DinamycReportMethods(name = "Enviar email Cancelamento tomador faturamento")
	public Short getEnviarEmailTomCanc() {
		return enviarEmailTomCanc;
	}

	public void setEnviarEmailTomCanc(Short enviarEmailTomCanc) {
		this.enviarEmailTomCanc = enviarEmailTomCanc;
	}

	@Column(name = "enviar_email_exp_canc")
	@DinamycReportMethods(name = "Enviar email Cancelamento Expedidor faturamento")
	public Short getEnviarEmailExpCanc() {
		return enviarEmailExpCanc;
	}

	public void setEnviarEmailExpCanc(Short enviarEmailExpCanc) {
		this.enviarEmailExpCanc = enviarEmailExpCanc;
	}

	@Column(name = "enviar_email_rec_canc")
	@DinamycReportMethods(name = "Enviar email Cancelamento Recebedor faturamento")
	public Short getEnviarEmailRecCanc() {
		return enviarEmailRecCanc;
	}

	public void setEnviarEmailRecCanc(Short enviarEmailRecCanc) {
		this.enviarEmailRecCanc = enviarEmailRecCanc;
	}

	@ManyToOne
	@JoinColumn(name="id_servidor_email")
	@DinamycReportMethods(name="Servidor email")
	@ForeignKey(name="FK_OPCOES_RELAC_TRANSP_SER_EMAI")
	public ServidorEmail getServidorEmail() {
		return servidorEmail;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in servidorEmail, the
	 * column id_servidor_email.
	 */
	public void setServidorEmail(ServidorEmail servidorEmailFat) {
		this.servidorEmail = servidorEmailFat;
	}

	@ManyToOne
	@JoinColumn(name ="id_modelo_email_fat")
	@DinamycReportMethods(name="Modelo email faturamento")
	@ForeignKey(name="FK_OPCOES_RELAC_TRANSP_MOD_EM_F")
	public ModeloEmail getModeloEmailFat() {
		return modeloEmailFat;
	}

	public void setModeloEmailFat(ModeloEmail modeloEmailFat) {
		this.modeloEmailFat = modeloEmailFat;
	}

	/**
	 * Object.toString prints the class name plus the hex of hashCode(), and hashCode is overridden
	 * below, so the text depends on identificador; for id 5 the suffix is 27a (hex of 634).
	 */
	public String toString() {
		return super.toString();
	}

	/**
	 * Only identificador is compared, so two unsaved instances whose ids are both null count as
	 * equal, and a null argument fails the instanceof test. The getter is used instead of the
	 * field, so the id of a Hibernate proxy subclass is read too.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesRelacTransporte))
			return false;
		OpcoesRelacTransporte castOther = (OpcoesRelacTransporte) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * HashCodeBuilder starts at 17 with multiplier 37: a null id gives 17*37 = 629, and id 5 gives
	 * 629 + 5 = 634. Keep instances out of hash-based collections until the id is assigned,
	 * because the hash changes then.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * Joined through id_modelo_email_canc and fetched eagerly, like modeloEmailFat.
	 */
	@ManyToOne
	@JoinColumn(name ="id_modelo_email_canc")
	@DinamycReportMethods(name="Modelo email faturamento")
	@ForeignKey(name="FK_OPCOES_RELAC_TRANSP_MOD_EM_C")
	public ModeloEmail getModeloEmailCanc() {
		return modeloEmailCanc;
	}

	public void setModeloEmailCanc(ModeloEmail modeloEmailCanc) {
		this.modeloEmailCanc = modeloEmailCanc;
	}

	/**
	 * The column holds at most 200 characters; a longer value reaches the database unchecked by
	 * this class.
	 */
	@Column(name = "email_copia", length = 200)
	@DinamycReportMethods(name = "Copia de Email")
	public String getEmailCopia() {
		return emailCopia;
	}

	public void setEmailCopia(String emailCopia) {
		this.emailCopia = emailCopia;
	}

	/**
	 * Mapped to ENVIAR_EMAIL_TRANSP_AGREG, a column name that does not follow the lowercase
	 * pattern of the other Fat flags.
	 */
	@Column(name = "ENVIAR_EMAIL_TRANSP_AGREG")
	@DinamycReportMethods(name = "Enviar email Transp. Agregado faturamento")
	public Short getEnviarEmailTranspAgregadoFat() {
		return enviarEmailTranspAgregadoFat;
	}

	public void setEnviarEmailTranspAgregadoFat(Short enviarEmailTranspAgregadoFat) {
		this.enviarEmailTranspAgregadoFat = enviarEmailTranspAgregadoFat;
	}

	@Column(name = "ENVIAR_EMAIL_TRANSP_AGREG_CANC")
	@DinamycReportMethods(name = "Enviar email Cancelamento Transp. Agregado faturamento")
	public Short getEnviarEmailTranspAgregadoCanc() {
		return enviarEmailTranspAgregadoCanc;
	}

	public void setEnviarEmailTranspAgregadoCanc(
			Short enviarEmailTranspAgregadoCanc) {
		this.enviarEmailTranspAgregadoCanc = enviarEmailTranspAgregadoCanc;
	}

	@Column(name = "EXCLUIR_XML_SISTEMA")
	@DinamycReportMethods(name = "Excluir XML Sistema")
	public Short getExcluirXmlSistema() {
		return excluirXmlSistema;
	}

	public void setExcluirXmlSistema(Short excluirXmlSistema) {
		this.excluirXmlSistema = excluirXmlSistema;
	}

	/**
	 * Fetched lazily, so Hibernate may return an uninitialised proxy; reading its state after the
	 * session closes throws LazyInitializationException.
	 */
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn(name ="id_modelo_email_ger_fat")
	@DinamycReportMethods(name="Modelo email geracao do faturamento")
	@ForeignKey(name="FK_OPCOES_RELAC_TRANSP_MOD_EMAI")
	public ModeloEmail getModeloEmailGerFat() {
		return modeloEmailGerFat;
	}

	public void setModeloEmailGerFat(ModeloEmail modeloEmailGerFat) {
		this.modeloEmailGerFat = modeloEmailGerFat;
	}
	
	/**
	 * Lazily loaded like modeloEmailGerFat, and kept apart from servidorEmail through its own
	 * column ID_servidor_email_ger_fat.
	 */
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn(name="ID_servidor_email_ger_fat")
	@DinamycReportMethods(name="Servidor email geracao do faturamento")
	@ForeignKey(name="FK_OPCOES_RELAC_TRANSP_SERV_EMA")
	public ServidorEmail getServidorEmailGerFat() {
		return servidorEmailGerFat;
	}

	public void setServidorEmailGerFat(ServidorEmail servidorEmailGerFat) {
		this.servidorEmailGerFat = servidorEmailGerFat;
	}
}

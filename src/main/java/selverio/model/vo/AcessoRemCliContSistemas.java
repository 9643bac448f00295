/*
 * Maps one remote-access record for a ClienteContSistemas to the acesso_rem_cli_cont_sist table
 * through JPA annotations on the getters. It stores the access type, the account and machine
 * credentials, an access code and address, proxy host, port, user and password, a
 * warn-before-entering setting and an active flag. New instances start active and with the warning
 * set to 1. Equality uses the generated identificador once both sides have one and falls back to
 * object identity otherwise. Every String is stored exactly as passed, with no trimming or checks.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="acesso_rem_cli_cont_sist")
@DinamycReportClass(name="Acesso Remoto Clientes Contato Sistemas")
public class AcessoRemCliContSistemas implements Serializable{

	private Long  identificador;
	private TipoAcessoRemoto tipoAcessoRemoto;
	private String emailLogmein;
	private String descricao;
	private String senhaLogmein;
	private ClienteContSistemas clienteContSistemas;
	private String usuarioComputador;
	private String senhaComputador;
	private String codigoAcesso;
	private String senhaAcesso;
	private String enderecoAcessoRemoto;
	private Integer avisarAntesDeEntrar;
	private String hostProxy;
	private String portaProxy;
	private String usuarioProxy;
	private String senhaProxy;
	/**
	 * Set to 1 by its field initializer, which runs before the constructor body; a row loaded from
	 * the database replaces it through setAtivo.
	 */
	private Short ativo = 1;
	
	/**
	 * Together with the initializer on ativo, a new instance has both avisarAntesDeEntrar and
	 * ativo equal to 1.
	 */
	public AcessoRemCliContSistemas(){
		avisarAntesDeEntrar = 1;
	}
	
	/**
	 * Assigned from the GEN_acesso_rem_cli_cont_sist sequence on persist, so it is null before the
	 * first save; equals depends on this.
	 */
	@Id
	@Column(name="ID_acesso_rem_cli_cont_sist")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_acesso_rem_cli_cont_sist")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name="id_tipo_acesso_remoto")
	@DinamycReportMethods(name="Tipo Acesso Remoto")
	@ForeignKey(name="FK_ACESS_REM_CLI_TP_ACES_REM")
	public TipoAcessoRemoto getTipoAcessoRemoto() {
		return tipoAcessoRemoto;
	}
	
	public void setTipoAcessoRemoto(TipoAcessoRemoto tipoAcessoRemoto) {
		this.tipoAcessoRemoto = tipoAcessoRemoto;
	}
	
	/**
	 * The length attribute only sizes the column in generated schemas; the setter does not check
	 * the String's length. The other String columns follow the same pattern.
	 */
	@Column(name="email_logmein", length=200)
	@DinamycReportMethods(name="Email LogMeIn")
	public String getEmailLogmein() {
		return emailLogmein;
	}
	
	/**
	 * The parameter name differs from the field, but the value is stored in emailLogmein.
	 */
	public void setEmailLogmein(String emailAcesso) {
		this.emailLogmein = emailAcesso;
	}
	
	@Column(name="senha_logmein", length=50)
	@DinamycReportMethods(name="Senha LogMeIN")
	public String getSenhaLogmein() {
		return senhaLogmein;
	}
	
	public void setSenhaLogmein(String senhaAcesso) {
		this.senhaLogmein = senhaAcesso;
	}
	
	@Column(name="usuario_computador", length=255)
	@DinamycReportMethods(name="Usuario Computador")
	public String getUsuarioComputador() {
		return usuarioComputador;
	}
	
	public void setUsuarioComputador(String usuarioComputador) {
		this.usuarioComputador = usuarioComputador;
	}
	
	@Column(name="senha_computador", length=30)
	@DinamycReportMethods(name="Senha Computador")
	public String getSenhaComputador() {
		return senhaComputador;
	}
	
	public void setSenhaComputador(String senhaComputador) {
		this.senhaComputador = senhaComputador;
	}
	
	@Column(name="codigo_acesso", length=30)
	@DinamycReportMethods(name="Codigo Acesso")
	public String getCodigoAcesso() {
		return codigoAcesso;
	}
	
	public void setCodigoAcesso(String codigoAcesso) {
		this.codigoAcesso = codigoAcesso;
	}
	
	@Column(name="endereco_acesso_remoto", length=500)
	@DinamycReportMethods(name="Endereço Acesso Remoto")
	public String getEnderecoAcessoRemoto() {
		return enderecoAcessoRemoto;
	}
	
	public void setEnderecoAcessoRemoto(String enderecoAcessoRemoto) {
		this.enderecoAcessoRemoto = enderecoAcessoRemoto;
	}
	
	
	/**
	 * Stored as an Integer with a default of 1 from the constructor; the column is nullable, so a
	 * null set here is persisted as null.
	 */
	@Column(name="avisar_antes_de_entrar")
	@DinamycReportMethods(name="Avisar Antes de Entrar")
	public Integer getAvisarAntesDeEntrar() {
		return avisarAntesDeEntrar;
	}
	
	public void setAvisarAntesDeEntrar(Integer avisarAntesDeEntrar) {
		this.avisarAntesDeEntrar = avisarAntesDeEntrar;
	}
	
	@Column(name="senha_acesso", length=40)
	@DinamycReportMethods(name="Senha Acesso")
	public String getSenhaAcesso() {
		return senhaAcesso;
	}
	
	public void setSenhaAcesso(String senhaAcesso) {
		this.senhaAcesso = senhaAcesso;
	}
	
	@Column(name="descricao", length=300)
	@DinamycReportMethods(name="Descrição")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Also eagerly fetched by default; it links the record to its client through
	 * id_cliente_cont_sistemas.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cliente_cont_sistemas")
	@DinamycReportMethods(name = "Cliente Contato Sistemas")
	@ForeignKey(name="FK_ACESS_REM_CLI_CLI_CONT")
	public ClienteContSistemas getClienteContSistemas() {
		return clienteContSistemas;
	}

	public void setClienteContSistemas(ClienteContSistemas clienteContSistemas) {
		this.clienteContSistemas = clienteContSistemas;
	}
	
	@Column(name="host_proxy", length=300)
	@DinamycReportMethods(name="Host Proxy")
	public String getHostProxy() {
		return hostProxy;
	}
	
	public void setHostProxy(String hostProxy) {
		this.hostProxy = hostProxy;
	}
	
	/**
	 * The port is kept as a String in a 300-character column; no conversion to a number happens
	 * here.
	 */
	@Column(name="porta_proxy", length=300)
	@DinamycReportMethods(name="Host Proxy")
	public String getPortaProxy() {
		return portaProxy;
	}
	
	public void setPortaProxy(String portaProxy) {
		this.portaProxy = portaProxy;
	}
	
	@Column(name="usuario_proxy", length=300)
	@DinamycReportMethods(name="Usuario Proxy")
	public String getUsuarioProxy() {
		return usuarioProxy;
	}
	
	public void setUsuarioProxy(String usuarioProxy) {
		this.usuarioProxy = usuarioProxy;
	}
	
	@Column(name="senha_proxy", length=300)
	@DinamycReportMethods(name="Senha Proxy")
	public String getSenhaProxy() {
		return senhaProxy;
	}
	
	public void setSenhaProxy(String senhaProxy) {
		this.senhaProxy = senhaProxy;
	}
	
	/**
	 * The search annotation makes ativo available as a filter field, for example to list only
	 * records with ativo equal to 1.
	 */
	@Column(name="ativo")
	@DinamycReportMethods(name="Ativo")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="ativo",name="Ativo")})
	public Short getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	/**
	 * When both identifiers are set, the records compare by id: two separately loaded copies of id
	 * 5 are equal. If either id is null, the check falls back to Object.equals, so an unsaved
	 * instance equals only itself, even when its fields match another one's.
	 */
	@Override
	public boolean equals(final Object other) {
		if(!(other instanceof AcessoRemCliContSistemas)) return false;
		AcessoRemCliContSistemas castOther = (AcessoRemCliContSistemas) other;
		if(castOther ==null) return false;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null){
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		else {
			return super.equals(other);
		}
	}
	
	/**
	 * Uses only identificador, so copies that are equal by id share a hash, and an instance that
	 * is equal only to itself gets a stable hash while its id stays unchanged.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}

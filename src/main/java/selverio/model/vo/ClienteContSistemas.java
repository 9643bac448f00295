/*
 * Maps a row of cliente_cont_sistemas as a JPA/Hibernate entity. It holds a contact login and
 * password, web DNS and port, business line and company, and links to a TomadorPrestadorRps whose
 * Pessoa supplies the display text. It owns three child lists (users, remote access and CNPJ
 * entries) through their clienteContSistemas property, with cascade and orphan removal. A separate
 * list of Pessoa, kept in a join table, records the financial contacts. As in Cliente, mappings
 * sit on the getters, identity is the generated key and a timestamp serves as version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
@Table(name = "cliente_cont_sistemas")
@QueryClassFinder(name = "Cliente Contato Sistemas")
@DinamycReportClass(name = "Cliente Contato Sistemas")
public class ClienteContSistemas implements Serializable {

	private Long identificador;
	private Timestamp dataAtualizacao;
	private TomadorPrestadorRps tomadorPrestadorRps;
	private String usuarioContato;
	private String senhaContato;
	/**
	 * Child lists start empty, so a new instance can be filled before saving; setters may replace
	 * them.
	 */
	private List<UsuarioClienteContSistemas> usuariosContSistemas = new ArrayList<UsuarioClienteContSistemas>();
	private List<AcessoRemCliContSistemas> acessoRemoto = new ArrayList<AcessoRemCliContSistemas>();
	private List<Pessoa> responsaveisFinanceiros = new ArrayList<Pessoa>();
	private List<ClienteContSistemasCnpj> clienteContSistCnpj = new ArrayList<ClienteContSistemasCnpj>();
	private RamoAtividade ramoAtividade;
	private Empresa empresa;
	private String dnsWeb;
	/**
	 * Defaults to 0 on new instances, so a port that is never set is stored as 0 rather than null.
	 */
	private Integer portaWeb = 0;
	
	/**
	 * Key comes from sequence GEN_cliente_cont_sistemas and is null until the entity is persisted.
	 */
	@Id
	@Column(name = "ID_cliente_cont_sistemas")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cliente_cont_sistemas")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Optimistic-lock version, as in Cliente, but this column is declared nullable.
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
	
	/**
	 * Owned by UsuarioClienteContSistemas.clienteContSistemas; ALL with DELETE_ORPHAN deletes
	 * users dropped from the list on flush. The acessoRemoto list below follows the same rule.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "clienteContSistemas")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Usuarios Contato Sistemas")
	public List<UsuarioClienteContSistemas> getUsuariosContSistemas() {
		return usuariosContSistemas;
	}
	public void setUsuariosContSistemas(
			List<UsuarioClienteContSistemas> usuariosContSistemas) {
		this.usuariosContSistemas = usuariosContSistemas;
	}

	@Column (name="usuario_contato", length=40)
	@DinamycReportMethods(name = "Usuario Contato")
	public String getUsuarioContato() {
		return usuarioContato;
	}
	public void setUsuarioContato(String usuarioContato) {
		this.usuarioContato = usuarioContato;
	}

	/**
	 * Stored as given, up to 10 characters; unlike the login above it carries no report label.
	 */
	@Column (name="senha_contato", length=10)
	public String getSenhaContato() {
		return senhaContato;
	}
	public void setSenhaContato(String senhaContato) {
		this.senhaContato = senhaContato;
	}
	
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "clienteContSistemas")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Acesso Remoto")
	public List<AcessoRemCliContSistemas> getAcessoRemoto() {
		return acessoRemoto;
	}
	public void setAcessoRemoto(List<AcessoRemCliContSistemas> acessoRemoto) {
		this.acessoRemoto = acessoRemoto;
	}

	@Override
	public String toString() {
		// Follows tomadorPrestadorRps to its Pessoa, so both must be set. Because the link is
		// lazy, this also needs an open session when the proxy is not yet loaded.
		return this.getTomadorPrestadorRps().getPessoa().toString();
	}
	
	@Override
	public boolean equals(Object other) {
		// Compares keys only, so two unsaved instances, both with null keys, compare equal; unlike
		// Cliente there is no fallback to identity.
		if (!(other instanceof ClienteContSistemas)) {
			return false;
		}
		ClienteContSistemas castOther = (ClienteContSistemas) other;
		if (castOther == null) {
			return false;
		}

		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder()
				.append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Unidirectional: rows live in join table cliente_cont_sist_resp_fin, keyed by
	 * id_cliente_cont_sistemas and id_pessoa, and are loaded by a separate select on first access.
	 * There is no cascade, so each Pessoa must already be saved.
	 */
	@Fetch(FetchMode.SELECT)
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "cliente_cont_sist_resp_fin", joinColumns = { @JoinColumn(name = "id_cliente_cont_sistemas") }, inverseJoinColumns = { @JoinColumn(name = "id_pessoa") })
	@DinamycReportMethods(name = "Responsaveis financeiros empresa")
	@ForeignKey(name = "FK_cl_cont_sist_r_fin_cl_cont_s", inverseName = "FK_cl_cont_sist_r_fin_pessoa")
	public List<Pessoa> getResponsaveisFinanceiros() {
		return responsaveisFinanceiros;
	}
	public void setResponsaveisFinanceiros(List<Pessoa> responsaveisFinanceiros) {
		this.responsaveisFinanceiros = responsaveisFinanceiros;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tomador_prestador_rps")
	@DinamycReportMethods(name = "Tomador Prestador RPS")
	@ForeignKey (name = "FK_cliente_cont_sis_tom_pr_rps")
	public TomadorPrestadorRps getTomadorPrestadorRps() {
		return tomadorPrestadorRps;
	}
	public void setTomadorPrestadorRps(TomadorPrestadorRps tomadorPrestadorRps) {
		this.tomadorPrestadorRps = tomadorPrestadorRps;
	}
	
	/**
	 * Cascade comes from JPA ALL plus Hibernate DELETE_ORPHAN, the same effect as the two child
	 * lists above.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "clienteContSistemas", cascade = javax.persistence.CascadeType.ALL)
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	@DinamycReportMethods(name = "Cliente Contato Sistemas CNPJ")
	public List<ClienteContSistemasCnpj> getClienteContSistCnpj() {
		return clienteContSistCnpj;
	}
	public void setClienteContSistCnpj(List<ClienteContSistemasCnpj> clienteContSistCnpj) {
		this.clienteContSistCnpj = clienteContSistCnpj;
	}
	
	@DinamycReportMethods(name = "Ramo atividade")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_ramo_atividade")
	@ForeignKey(name = "FK_cliente_cont_sis_ram_at")
	public RamoAtividade getRamoAtividade() {
		return ramoAtividade;
	}
	public void setRamoAtividade(RamoAtividade ramoAtividade) {
		this.ramoAtividade = ramoAtividade;
	}
	
	/**
	 * Optional company link, searchable by the nome of the company's Pessoa.
	 */
	@ManyToOne (fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa")
	})
	@ForeignKey (name = "FK_cliente_cont_sis_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column (name = "dns_web")
	@DinamycReportMethods(name = "DNS Web")
	public String getDnsWeb() {
		return dnsWeb;
	}
	public void setDnsWeb(String dnsWeb) {
		this.dnsWeb = dnsWeb;
	}
	
	@Column (name = "porta_web")
	@DinamycReportMethods(name = "Porta Web")
	public Integer getPortaWeb() {
		return portaWeb;
	}
	public void setPortaWeb(Integer portaWeb) {
		this.portaWeb = portaWeb;
	}
}

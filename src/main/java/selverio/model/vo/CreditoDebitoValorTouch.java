/*
 * Records a single amount in cred_deb_valor_touch against a ClienteFinancContSistemas. It carries
 * a registration date, a reimbursement date, a description, the Usuario and a PlanoContaGerencial.
 * A Short debCred flag is stored alongside the value, and an optional GrApuracaoCredDebValorTouch
 * links the entry through a one-to-one that the other entity owns. Mappings, query-finder
 * annotations and report annotations sit on the getters. No equals or hashCode is declared, so
 * instances compare by Object identity even when they share an id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "cred_deb_valor_touch")
@QueryClassFinder(name = "Credito Debito Valor Touch")
@DinamycReportClass(name = "Credito Debito Valor Touch")
public class CreditoDebitoValorTouch implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private ClienteFinancContSistemas clienteContSistemas;	
	private Date dataReembolso;
	private String descricao;
	private Usuario usuario;
	/**
	 * valor starts at 0.0 to satisfy its not-null column, and debCred starts at 0 until a caller
	 * sets it.
	 */
	private Double valor = 0.0;
	private Short debCred = 0;
	private GrApuracaoCredDebValorTouch grApuracaoCredDeb;
	private PlanoContaGerencial planoContaGer;
	
	@Id
	@Column(name = "id_cred_deb_valor_touch", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cred_deb_valor_touch")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Assigned from the GEN_cred_deb_valor_touch sequence on first persist; the column is also
		// declared not nullable.
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne
	@JoinColumn(name = "ID_CLIENTE_FIN_CONT_SISTEMAS")
	@DinamycReportMethods(name = "Cliente Contato Sistemas")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "clienteContSistemas.clienteContSistemas.tomadorPrestadorRps.pessoa.nome", name = "Pessoa"),
			@QueryFieldFinder(field = "clienteContSistemas.clienteContSistemas.tomadorPrestadorRps.pessoa.identificador", name = "ID Pessoa") })
	@ForeignKey(name = "FK_cred_deb_vlr_touch_cli_cont")
	public ClienteFinancContSistemas getClienteContSistemas() {
		// A plain @ManyToOne uses the JPA default of eager fetching, so the client loads together
		// with this row. The query-finder paths walk through it to the nested pessoa, which allows
		// search by name or by person id.
		return clienteContSistemas;
	}

	public void setClienteContSistemas(ClienteFinancContSistemas clienteContSistemas) {
		this.clienteContSistemas = clienteContSistemas;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cred_deb")
	@DinamycReportMethods(name = "Data de Reembolso")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataReembolso", name = "Data de Reembolso") })
	public Date getDataReembolso() {
		// This property maps to the data_cred_deb column, so SQL must use that name, while HQL and
		// the query finder use dataReembolso.
		return dataReembolso;
	}

	public void setDataReembolso(Date dataReembolso) {
		this.dataReembolso = dataReembolso;
	}

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		// Mapped with length 500, which bounds the generated column.
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_cred_deb_vlr_touch_usuario")
	public Usuario getUsuario() {
		return usuario;
	}
	
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne
	@JoinColumn(name = "id_plano_conta_ger")
	@DinamycReportMethods(name = "Plano Conta gerencial")
	@ForeignKey(name = "FK_cred_deb_vlr_touch_pc_ger")
	public PlanoContaGerencial getPlanoContaGer() {
		return planoContaGer;
	}

	public void setPlanoContaGer(PlanoContaGerencial planoContaGer) {
		this.planoContaGer = planoContaGer;
	}
	
	@Column(name = "deb_credito")
	@DinamycReportMethods(name="Debito Credito")
	public Short getDebCred() {
		// Stored as is in deb_credito; nothing in this class restricts it to particular codes.
		return debCred;
	}

	public void setDebCred(Short debCred) {
		this.debCred = debCred;
	}
	
	@OneToOne(mappedBy = "creditoDebitoValor")
	@DinamycReportMethods(name = "Item Apuracao valores")
	public GrApuracaoCredDebValorTouch getGrApuracaoCredDeb() {
		// This is the inverse side of the one-to-one, and the foreign key lives in the
		// creditoDebitoValor property of GrApuracaoCredDebValorTouch. Setting only this field does
		// not persist the link, so the owning side must be set as well.
		return grApuracaoCredDeb;
	}

	public void setGrApuracaoCredDeb(GrApuracaoCredDebValorTouch grApuracaoCredDeb) {
		this.grApuracaoCredDeb = grApuracaoCredDeb;
	}	
}

/*
 * Maps one row of CLIENTE_FINAN_CONT_SISTEMAS: the due day, RPS services, reimbursement flags and
 * cost lists kept for a single ClienteContSistemas. Its join column is unique, so each such client
 * has at most one row. The mapping annotations sit on the getters (set by @Id on a getter), so JPA
 * reads and writes state through the getters and setters. The three cost lists and tiposBD are
 * inverse sides owned by their child entities; they cascade every operation and delete orphans, so
 * saving or deleting this entity carries its children along. Equality rests only on the generated
 * identificador, and dataAtualizacao drives optimistic locking.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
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

@Entity
@Table(name = "CLIENTE_FINAN_CONT_SISTEMAS", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CLIENTE_FINAN_CONT_SISTEMA", columnNames = { "ID_CLIENTE_CONTATO_SISTEMAS" }) })
@QueryClassFinder(name = "Cliente Financeiro Contato Sistemas")
@DinamycReportClass(name = "Cliente Financeiro Contato Sistemas")
public class ClienteFinancContSistemas implements Serializable {

	// Null until the sequence GEN_CLIENTE_FINAN_CONT_SISTEMAS assigns it on persist; equals and
	// hashCode read it, so two unsaved instances compare equal.
	private Long identificador;
	private Timestamp dataAtualizacao;
	private ClienteContSistemas clienteContSistemas;
	// Initialised to empty lists so a new entity can take children before any load. Each child
	// must also point back here, since the child's clienteFinancContSistemas property holds the
	// foreign key; adding to this list alone links nothing in the database.
	private List<CustoMensal> custoMensal = new ArrayList<CustoMensal>();
	private List<CustoOutrosServicos> custoOutrosServicos = new ArrayList<CustoOutrosServicos>();
	private List<CustoReembolso> custoReembolso = new ArrayList<CustoReembolso>();
	// The numeric flags start with values (0 here and for faturarReembolsos, 1 for ativo), so a
	// freshly built entity already holds a value for each column.
	private Short separarReembolso = 0;
	// Defaults to zero because its column is declared not null, so an insert without an explicit
	// value still passes.
	private Double vlrAdicionalReembolso = 0d;
	private String mensagemFixa;	
	// Dia do vencimento do cliente
	private Short diaVencimento = 0; 
	// Servico RPS utilizado para os itens de faturamento de venda
	private ServicoRPS servicoRpsFatVenda;
	// Servico RPS utilizado para os itens de faturamento mensal
	private ServicoRPS servicoRpsFatManut;	
	// Owned by the child through its clienteFinanceiroConSistemas property, a different name from
	// the back reference used by the three cost lists.
	private List<ClienteFinContSisTpBD> tiposBD = new ArrayList<ClienteFinContSisTpBD>();
	private String chaveAcesso;
	
	// Starts at 1, while the other Short flags start at 0.
	private Short ativo = 1;
	private Short faturarReembolsos = 0;
	private Double percAjusteImpostos = 0.0;
	
	@Id
	@Column(name = "ID_CLIENTE_FINAN_CONT_SISTEMAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CLIENTE_FINAN_CONT_SISTEMAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Hibernate stamps this timestamp on each update and checks the old value in the update's
	// WHERE clause. Saving a copy loaded before another change therefore fails with a stale-object
	// error instead of overwriting that change.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// Loaded eagerly with the row, which toString relies on; the unique constraint on this join
	// column allows one row per ClienteContSistemas.
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_CLIENTE_CONTATO_SISTEMAS")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "clienteContSistemas.tomadorPrestadorRps.pessoa.nome", name = "Pessoa"), 
			@QueryFieldFinder(field = "clienteContSistemas.tomadorPrestadorRps.pessoa.identificador", name = "Identificador Pessoa"),
			@QueryFieldFinder(field = "clienteContSistemas.tomadorPrestadorRps.pessoa.nomeFantasia", name = "Nome Fantasia Pessoa"),
			@QueryFieldFinder(field = "clienteContSistemas.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ Pessoa")})
	@DinamycReportMethods(name = "Cliente Contato Sistemas")
	@ForeignKey(name="FK_cliente_f_c_sis_c_sis")	
	public ClienteContSistemas getClienteContSistemas() {
		return clienteContSistemas;
	}

	public void setClienteContSistemas(ClienteContSistemas clienteContSistemas) {
		this.clienteContSistemas = clienteContSistemas;
	}

	// Inverse side: the CustoMensal rows hold the foreign key. Removing an element deletes that
	// row on flush. Hibernate tracks this list instance for orphan removal, so edit the returned
	// list rather than passing a new list to the setter on a managed entity.
	@OneToMany(mappedBy = "clienteFinancContSistemas", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	public List<CustoMensal> getCustoMensal() {
		return custoMensal;
	}

	public void setCustoMensal(List<CustoMensal> custoMensal) {
		this.custoMensal = custoMensal;
	}

	@Override
	public String toString() {
		// Walks clienteContSistemas, then tomadorPrestadorRps, then pessoa, so each link must be
		// non-null or this throws NullPointerException; the eager fetch keeps the first hop
		// loaded.
		return this.getClienteContSistemas().getTomadorPrestadorRps().getPessoa().toString();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so a null argument returns false here.
		if (!(other instanceof ClienteFinancContSistemas))
			return false;

		ClienteFinancContSistemas castOther = (ClienteFinancContSistemas) other;

		if (castOther == null)
			return false;

		// Equality depends only on the identifier; EqualsBuilder treats two null ids as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the id alone to stay consistent with equals, so every instance with a null id
		// gets the same hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Same inverse, cascading, orphan-deleting mapping as custoMensal, loaded lazily by a separate
	// select on first access.
	@OneToMany(mappedBy = "clienteFinancContSistemas", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	public List<CustoOutrosServicos> getCustoOutrosServicos() {
		return custoOutrosServicos;
	}

	public void setCustoOutrosServicos(List<CustoOutrosServicos> custoOutrosServicos) {
		this.custoOutrosServicos = custoOutrosServicos;
	}

	@OneToMany(mappedBy = "clienteFinancContSistemas", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	public List<CustoReembolso> getCustoReembolso() {
		return custoReembolso;
	}

	public void setCustoReembolso(List<CustoReembolso> custoReembolso) {
		this.custoReembolso = custoReembolso;
	}
	
	@Column(name = "dia_vencimento")
	@DinamycReportMethods(name = "Dia Vencimento")
	public Short getDiaVencimento() {
		return diaVencimento;
	}

	public void setDiaVencimento(Short diaVencimento) {
		this.diaVencimento = diaVencimento;
	}

	@Column(name = "separar_reembolso")
	@DinamycReportMethods(name = "Separar Reembolso")
	public Short getSepararReembolso() {
		return separarReembolso;
	}
	
	public void setSepararReembolso(Short separarReembolso) {
		this.separarReembolso = separarReembolso;
	}

	@Column(name = "vlr_adicional_reembolso", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Adicional Reembolso")
	public Double getVlrAdicionalReembolso() {
		return vlrAdicionalReembolso;
	}

	public void setVlrAdicionalReembolso(Double vlrAdicionalReembolso) {
		this.vlrAdicionalReembolso = vlrAdicionalReembolso;
	}
	
	@Column(name = "mensagem_fixa", length=500)
	@DinamycReportMethods(name = "Mensagem Fixa")
	public String getMensagemFixa() {
		return mensagemFixa;
	}

	public void setMensagemFixa(String mensagemFixa) {
		this.mensagemFixa = mensagemFixa;
	}


	// Both RPS services are lazy, so reading them from a detached entity fails unless they were
	// initialised while the session was open.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVICO_RPS_FAT_VENDA")
	@DinamycReportMethods(name = "Servico RPS Faturamento Venda")
	@ForeignKey(name="FK_cliente_f_c_sis_serv_r_f_ven")
	public ServicoRPS getServicoRpsFatVenda() {
		return servicoRpsFatVenda;
	}

	public void setServicoRpsFatVenda(ServicoRPS servicoRpsFatVenda) {
		this.servicoRpsFatVenda = servicoRpsFatVenda;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVICO_RPS_FAT_MANUT")
	@DinamycReportMethods(name = "Servico RPS Faturamento Manutencao Mensal")
	@ForeignKey(name="FK_cliente_f_c_sis_serv_r_f_man")
	public ServicoRPS getServicoRpsFatManut() {
		return servicoRpsFatManut;
	}

	public void setServicoRpsFatManut(ServicoRPS servicoRpsFatManut) {
		this.servicoRpsFatManut = servicoRpsFatManut;
	}
	
	// Unlike the cost lists, this mapping sets no fetch type, so the JPA one-to-many default
	// (lazy) applies; cascade and orphan deletion match the others.
	@OneToMany(mappedBy="clienteFinanceiroConSistemas")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Tipos Aplicacao/BD")
	public List<ClienteFinContSisTpBD> getTiposBD() {
		return tiposBD;
	}

	public void setTiposBD(List<ClienteFinContSisTpBD> tiposBD) {
		this.tiposBD = tiposBD;
	}

	@Column(name = "chave_acesso", length = 100)
	@DinamycReportMethods(name = "Chave Acesso")
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}	
	
	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}		

	@Column(name = "FATURAR_REEMBOLSOS")
	@DinamycReportMethods(name = "Faturar Reembolsos")
	public Short getFaturarReembolsos() {
		return faturarReembolsos;
	}

	public void setFaturarReembolsos(Short faturarReembolsos) {
		this.faturarReembolsos = faturarReembolsos;
	}

	@Column(name = "PERC_AJUSTE_IMPOSTOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Ajuste Impostos")
	public Double getPercAjusteImpostos() {
		return percAjusteImpostos;
	}

	public void setPercAjusteImpostos(Double percAjusteImpostos) {
		this.percAjusteImpostos = percAjusteImpostos;
	}

}

/*
 * JPA entity for table proposta_comercial, the header of a commercial proposal: its dates, the
 * customer Pessoa, company, representative, status, monetary totals, and lists of items,
 * technical-sheet models and referring people. Hibernate cascades save and delete the children in
 * itensProposta and propComercialModFichaTec together with the proposal. Most many-to-one links
 * are only referenced; Pessoa and RelacionamentoPessoa cascade. The constructor and field
 * initializers give every list and amount a non-null start, so callers can add children and sum
 * values on a new proposal without null checks. The totals are plain stored fields, and nothing
 * here recomputes valorTotal from the items and the discount.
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

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "proposta_comercial")
@QueryClassFinder(name = "Proposta Comercial")
@DinamycReportClass(name = "Proposta Comercial")
public class PropostaComercial implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Date dataProposta;
	private Date dataPrevista;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Pessoa pessoa;
	private String observacao;
	private Representante representante;
	private List<Pessoa> indicantes;
	private List<PropComercialModFichaTec> propComercialModFichaTec;
	private ProcedenciaSolicitacao procedenciaSolicitacao;
	private ClassificacaoMarketing classificacaoMarketing;
	private RelacionamentoPessoa relacionamentoPessoa;
	private Usuario usuario;
	private List<PropostaComercialItens> itensProposta;
	private PropostaComercialStatus propostaComercialStatus;
	private Double valorTotalItens;
	/**
	 * Starts at zero rather than null, so a new proposal without a discount is stored with 0.
	 */
	private Double valorDesconto = 0.0;
	/**
	 * The column is declared NOT NULL, and this zero default lets a new proposal be inserted
	 * before any total is set. Setting it to null would have the insert rejected.
	 */
	private Double valorTotal = 0.0;
	private String solucao;
	private ArquivamentoDoc arquivamentoDoc;

	/**
	 * Empty lists let callers add children directly on a new proposal. When loading, Hibernate
	 * replaces them through the setters with its own collection instances.
	 */
	public PropostaComercial() {
		valorTotalItens = 0.0;
		itensProposta = new ArrayList<>();
		propComercialModFichaTec = new ArrayList<>();
		indicantes = new ArrayList<>();
	}

	/**
	 * The key comes from the sequence GEN_proposta_comercial and is null until the first save.
	 */
	@Id
	@Column(name = "ID_proposta_comercial")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_proposta_comercial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set here is lost after a
	 * round trip to the database. The same holds for dataProposta and dataPrevista.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Data Cadastro", field = "dataCadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PROPOSTA_COMERCIAL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Cascading PERSIST and MERGE means saving or merging a proposal also saves a new or detached
	 * Pessoa set here, and REFRESH reloads it with the proposal. Removal is not cascaded, so
	 * deleting a proposal keeps the person. The finder entries reach the person's nome and
	 * complemento.cnpj through nested paths.
	 */
	@ManyToOne(cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador Pessoa", field = "pessoa.identificador"),
			@QueryFieldFinder(name = "Pessoa", field = "pessoa.nome"),
			@QueryFieldFinder(name = "CNPJ", field = "pessoa.complemento.cnpj") })
	@ForeignKey(name = "FK_PROPOSTA_COMERCIAL_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "Observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Observacao", field = "observacao") })
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * The join table prop_comercial_pessoas links proposals to Pessoa rows. With no cascade, each
	 * person must already be persisted, and changing the list only adds or removes link rows.
	 */
	@ManyToMany
	@JoinTable(name = "prop_comercial_pessoas", joinColumns = {
			@JoinColumn(name = "id_proposta_comercial") }, inverseJoinColumns = {
					@JoinColumn(name = "id_pessoas") })
	@DinamycReportMethods(name = "Indicantes")
	@ForeignKey(name = "FK_prop_com_pessoas_PROP_COM", inverseName = "FK_prop_com_pessoas_PESSOA")
	public List<Pessoa> getIndicantes() {
		return indicantes;
	}

	public void setIndicantes(List<Pessoa> indicantes) {
		this.indicantes = indicantes;
	}

	/**
	 * mappedBy means each PropComercialModFichaTec's propComercial property owns the foreign key,
	 * so a child added here must also point back to this proposal for the link to be stored. ALL
	 * plus DELETE_ORPHAN saves children with the proposal and deletes any child removed from the
	 * list. Hibernate tracks the loaded collection instance, so replacing it through the setter on
	 * a managed entity can make the flush fail, while changing it in place does not.
	 */
	@OneToMany(mappedBy = "propComercial")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Indicantes")
	public List<PropComercialModFichaTec> getPropComercialModFichaTec() {
		return propComercialModFichaTec;
	}

	public void setPropComercialModFichaTec(List<PropComercialModFichaTec> propComercialModFichaTec) {
		this.propComercialModFichaTec = propComercialModFichaTec;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PropostaComercial))
			return false;
		PropostaComercial castOther = (PropostaComercial) other;
		// Unsaved proposals fall back to object identity. Once both sides have keys, equal keys
		// mean equal proposals regardless of every other field.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved proposals share the hash of a null key, and the hash changes when the key is
		// assigned on save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_PROPOSTA_COMERCIAL_REPRESEN")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	@ManyToOne
	@JoinColumn(name = "id_procedencia_solicitacao")
	@DinamycReportMethods(name = "Procedencia Solicitacao")
	@ForeignKey(name = "FK_PROPOSTA_COMERCIAL_PR_SOL")
	public ProcedenciaSolicitacao getProcedenciaSolicitacao() {
		return procedenciaSolicitacao;
	}

	public void setProcedenciaSolicitacao(ProcedenciaSolicitacao procedenciaSolicitacao) {
		this.procedenciaSolicitacao = procedenciaSolicitacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_classificacao_marketing")
	@DinamycReportMethods(name = "Classificacao Marketing")
	@ForeignKey(name = "FK_PROPOSTA_COMERCIAL_CL_MARK")
	public ClassificacaoMarketing getClassificacaoMarketing() {
		return classificacaoMarketing;
	}

	public void setClassificacaoMarketing(ClassificacaoMarketing classificacaoMarketing) {
		this.classificacaoMarketing = classificacaoMarketing;
	}

	/**
	 * Hibernate cascade ALL also covers delete, so removing a proposal removes the
	 * RelacionamentoPessoa it references. Saving the proposal saves a new relationship set here.
	 */
	@ManyToOne
	@JoinColumn(name = "id_relacionamento_pessoa")
	@DinamycReportMethods(name = "Relacionamento Pessoa")
	@Cascade(org.hibernate.annotations.CascadeType.ALL)
	@ForeignKey(name = "FK_PROPOSTA_COMERCIAL_REL_PESS")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_proposta")
	@DinamycReportMethods(name = "Data Proposta")
	public Date getDataProposta() {
		return dataProposta;
	}

	public void setDataProposta(Date dataProposta) {
		this.dataProposta = dataProposta;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_prevista")
	@DinamycReportMethods(name = "Data Prevista")
	public Date getDataPrevista() {
		return dataPrevista;
	}

	public void setDataPrevista(Date dataPrevista) {
		this.dataPrevista = dataPrevista;
	}

	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_PROPOSTA_COMERCIAL_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Each PropostaComercialItens must reference this proposal through its propostaComercial
	 * property for the link to be written. Items removed from this list are deleted on flush
	 * because of DELETE_ORPHAN.
	 */
	@OneToMany(mappedBy = "propostaComercial")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Proposta Comercial")
	public List<PropostaComercialItens> getItensProposta() {
		return itensProposta;
	}

	public void setItensProposta(List<PropostaComercialItens> itensProposta) {
		this.itensProposta = itensProposta;
	}

	@ManyToOne
	@JoinColumn(name = "id_proposta_comercial_status")
	@DinamycReportMethods(name = "Status Proposta comercial")
	@ForeignKey(name = "FK_PROPOSTA_COMERCIAL_STATUS")
	public PropostaComercialStatus getPropostaComercialStatus() {
		return propostaComercialStatus;
	}

	public void setPropostaComercialStatus(PropostaComercialStatus propostaComercialStatus) {
		this.propostaComercialStatus = propostaComercialStatus;
	}

	@Column(name = "valor_total_itens", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Itens")
	public Double getValorTotalItens() {
		return valorTotalItens;
	}

	public void setValorTotalItens(Double valorTotalItens) {
		this.valorTotalItens = valorTotalItens;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@Column(name = "valor_total", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "solucao", length = 4)
	@DinamycReportMethods(name = "Solucao")
	public String getSolucao() {
		return solucao;
	}

	public void setSolucao(String solucao) {
		this.solucao = solucao;
	}

	@ManyToOne
	@JoinColumn(name = "id_arquivamento_doc")
	@DinamycReportMethods(name = "Arquivamento Documento")
	@ForeignKey(name = "FK_PROPOSTA_COMERCIAL_1")
	public ArquivamentoDoc getArquivamentoDoc() {
		return arquivamentoDoc;
	}

	public void setArquivamentoDoc(ArquivamentoDoc arquivamentoDoc) {
		this.arquivamentoDoc = arquivamentoDoc;
	}

}

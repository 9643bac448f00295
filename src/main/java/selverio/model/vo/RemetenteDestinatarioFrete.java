/*
 * Maps one freight route record for persistence: a sender unit, a receiver unit and a service
 * taker, with distance, operation type, route, payment form, calculation table and flags. Mapping
 * annotations sit on the getters, so the persistence provider reads and fills state through these
 * getter and setter pairs rather than through the fields directly. Two child collections,
 * toll-plaza entries and freight components, are owned by their child rows and cascade from this
 * record. The query-finder and report annotations expose dotted property paths and display labels.
 * Equality and hashing rest on the generated id once it exists.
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

/**
 * The unique constraint spans sender, receiver and taker together. Two records may share a sender
 * and receiver if their takers differ, but saving a second record with the same three references
 * fails at the database.
 */
@Entity
@Table(name = "REMETENTE_DESTINATARIO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_REMETENTE_DESTINATARIO", columnNames = { "ID_UNIDADE_FAT_TRANSPORTE_REMET", "ID_UNIDADE_FAT_TRANSPORTE_DEST","ID_UNIDADE_FAT_CLIENTE_TOMADOR" }) })
@QueryClassFinder(name = "Remetente Destinatario")
@DinamycReportClass(name = "Remetente Destinatario")
public class RemetenteDestinatarioFrete implements Serializable {

	private Long identificador;

	private UnidadeFatTransporte pessoaRemetente;

	private UnidadeFatTransporte pessoaDestinatario;

	// Starts at 0.0 because the column is declared not-null. Setting it to null on a managed
	// record makes the next flush fail.
	private Double distanciaKm = 0.0;

	private TipoOperacao tipoOperacaoFrete;

	private RotaApoio rotaApoio;

	// Starts as an empty list, so a new record's getter returns an empty list, not null, until the
	// setter replaces it.
	private List<RemDestFretePcaPedagio> remDestFretePcaPedagio = new ArrayList<RemDestFretePcaPedagio>();

	private List<ItemCompFreteRemDest> componentesFrete = new ArrayList<ItemCompFreteRemDest>();

	private Date dataCadastro;

	private Timestamp dataAtualizacao;

	private Empresa empresa;

	private CategoriaPessoa categoriaPessoa;

	private FormaPagtoCte formaPagtoCte;

	// Defaults of 0 here and in the two flag fields below give new records a stored value without
	// a setter call. No code here checks which values are allowed.
	private Short tipoCalcFrete = 0;

	private TabelaCalculoFrete tabelaFrete;
	
	private UnidadeFatCliente tomador;
	
	private Short usarDescrAuxRem = 0;
	
	private String descrAuxRem;
	
	private Short usarDescrAuxDest = 0;
	
	private String descrAuxDest;

	// Starts at 1 to satisfy the not-null ATIVO column on a first save.
	private Short ativo = 1;
		
	public RemetenteDestinatarioFrete() {

	}

	// The id comes from the GEN_REMETENTE_DESTINATARIO sequence and is null until the record is
	// first saved. Both equals and hashCode depend on that timing.
	@Id
	@Column(name = "ID_REMETENTE_DESTINATARIO", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REMETENTE_DESTINATARIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Remetente Destinatario")
	public Long getIdentificador() {
		return identificador;
	}

	// Loaded lazily, so this returns a proxy whose data needs an open session on first access. The
	// finder paths are plain strings walked from this entity, so renaming a property along them in
	// the linked classes means editing these strings.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatTransporte.class)
	@JoinColumn(name = "ID_UNIDADE_FAT_TRANSPORTE_REMET")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoaRemetente.pessoaTransporte.identificador", name = "Id. Remetente", length = 60), 
			@QueryFieldFinder(field = "pessoaRemetente.pessoaTransporte.pessoa.nome", name = "Nome Remetente", length = 60),
			@QueryFieldFinder(field = "pessoaRemetente.pessoaTransporte.pessoa.endereco.logradouro", name = "Logradouro Remetente", length = 40), 
			@QueryFieldFinder(field = "pessoaRemetente.pessoaTransporte.pessoa.endereco.cidade.descricao", name = "Cidade Remetente", length = 40), 
			@QueryFieldFinder(field = "pessoaRemetente.pessoaTransporte.pessoa.endereco.cep", name = "Cep Remetente", length = 8),
			@QueryFieldFinder(field = "pessoaRemetente.pessoaTransporte.pessoa.complemento.cnpj", name = "CNPJ/CPF Remetente", length = 18),
			@QueryFieldFinder(field = "pessoaRemetente.pessoaTransporte.pessoa.complemento.inscEst", name = "Insc. Estadual Remetente", length = 18) })
	@DinamycReportMethods(name = "Pessoa Remetente")
	@ForeignKey(name = "FK_REMETENTE_DEST_PES_REM")
	public UnidadeFatTransporte getPessoaRemetente() {
		return pessoaRemetente;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatTransporte.class)
	@JoinColumn(name = "ID_UNIDADE_FAT_TRANSPORTE_DEST")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoaDestinatario.pessoaTransporte.identificador", name = "Id Destinatario", length = 60),
			@QueryFieldFinder(field = "pessoaDestinatario.pessoaTransporte.pessoa.nome", name = "Nome Destinatario", length = 60),
			@QueryFieldFinder(field = "pessoaDestinatario.pessoaTransporte.pessoa.endereco.logradouro", name = "Logradouro Destinatario", length = 40), 
			@QueryFieldFinder(field = "pessoaDestinatario.pessoaTransporte.pessoa.endereco.cidade.descricao", name = "Cidade Destinatario", length = 40), 
			@QueryFieldFinder(field = "pessoaDestinatario.pessoaTransporte.pessoa.endereco.cep", name = "Cep Destinatario", length = 8),
			@QueryFieldFinder(field = "pessoaDestinatario.pessoaTransporte.pessoa.complemento.cnpj", name = "CNPJ/CPF Destinatario", length = 18),
			@QueryFieldFinder(field = "pessoaDestinatario.pessoaTransporte.pessoa.complemento.inscEst", name = "Insc. Estadual Destinatario", length = 18) })
	@DinamycReportMethods(name = "Pessoa Destinatario")
	@ForeignKey(name = "FK_REMETENTE_DEST_PES_DES")
	public UnidadeFatTransporte getPessoaDestinatario() {
		return pessoaDestinatario;
	}

	// The column is not-null, matching the field's 0.0 default.
	@Column(name = "DISTANCIA_KM", nullable = false, scale = 15, precision = 3)
	@DinamycReportMethods(name = "Distancia (Km)")
	public Double getDistanciaKm() {
		return distanciaKm;
	}
		
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_OPERACAO_FRETE")
	@DinamycReportMethods(name = "Tipo Operacao Frete")
	@ForeignKey(name = "FK_REMETENTE_DEST_TIP_OP")
	public TipoOperacao getTipoOperacaoFrete() {
		return tipoOperacaoFrete;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ROTA_APOIO")
	@DinamycReportMethods(name = "Rota Apoio")
	@ForeignKey(name = "FK_REMETENTE_DEST_ROTA")
	public RotaApoio getRotaApoio() {
		return rotaApoio;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Acts as the optimistic-lock version. The provider sets and advances this timestamp on each
	// update, and an update against a stale timestamp is rejected. Callers normally leave
	// setDataAtualizacao alone.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_REMETENTE_DEST_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	// The child's remetenteDestinatarioFrete property holds the foreign key, so a child added here
	// is linked only if that property also points back to this record. Delete-orphan removes a
	// child's row when it is taken out of the list.
	@OneToMany(mappedBy = "remetenteDestinatarioFrete", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})		                
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Rem. Dest Frete Praca Pedagio")
	public List<RemDestFretePcaPedagio> getRemDestFretePcaPedagio() {
		return remDestFretePcaPedagio;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setPessoaRemetente(UnidadeFatTransporte pessoaRemetente) {
		this.pessoaRemetente = pessoaRemetente;
	}	

	public void setPessoaDestinatario(UnidadeFatTransporte pessoaDestinatario) {
		this.pessoaDestinatario = pessoaDestinatario;
	}

	public void setDistanciaKm(Double distanciaKm) {
		this.distanciaKm = distanciaKm;
	}

	public void setTipoOperacaoFrete(TipoOperacao tipoOperacaoFrete) {
		this.tipoOperacaoFrete = tipoOperacaoFrete;
	}
	
	public void setRotaApoio(RotaApoio rotaApoio) {
		this.rotaApoio = rotaApoio;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// On a managed record, changing the current list's contents is safer than passing a new list.
	// Hibernate tracks the orphan-deleting collection instance it loaded.
	public void setRemDestFretePcaPedagio(List<RemDestFretePcaPedagio> remDestFretePcaPedagio) {
		this.remDestFretePcaPedagio = remDestFretePcaPedagio;
	}

	@Override
	public boolean equals(Object other) {
		// Also rejects null, since instanceof is false for null.
		if (!(other instanceof RemetenteDestinatarioFrete))
			return false;
		RemetenteDestinatarioFrete castOther = (RemetenteDestinatarioFrete) other;
		// Ids are compared only when both sides have one. Two loaded records with id 7 are equal
		// even as separate objects.
		if(castOther.getIdentificador() != null && this.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
						
		// With either id missing this falls back to Object identity. Two unsaved records are equal
		// only when they are the same instance.
		return super.equals(other);
	}

	public int hashCode() {
		// Hashes only the id. Every record with a null id gets the same HashCodeBuilder value, 17
		// × 37 = 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CategoriaPessoa.class)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@DinamycReportMethods(name = "Categoria Pessoa")
	@ForeignKey(name = "FK_REMETENTE_DEST_CAT_PES")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_forma_pagto_cte")
	@DinamycReportMethods(name = "Forma Pagamento CTe")
	@ForeignKey(name = "FK_REMETENTE_DEST_FORM_PAG")
	public FormaPagtoCte getFormaPagtoCte() {
		return formaPagtoCte;
	}

	public void setFormaPagtoCte(FormaPagtoCte formaPagtoCte) {
		this.formaPagtoCte = formaPagtoCte;
	}
	
	@Column(name = "tipo_calc_frete")
	@DinamycReportMethods(name = "Tipo de Cálculo Frete")
	public Short getTipoCalcFrete() {
		return tipoCalcFrete;
	}

	public void setTipoCalcFrete(Short tipoCalcFrete) {
		this.tipoCalcFrete = tipoCalcFrete;
	}

	// Loaded lazily like the other references. This is the only association without a report
	// label.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tabela_calc_frete")
	@ForeignKey(name = "FK_REMETENTE_DESTINATARIO_TAB_C")
	public TabelaCalculoFrete getTabelaFrete() {
		return tabelaFrete;
	}

	public void setTabelaFrete(TabelaCalculoFrete tabelaFrete) {
		this.tabelaFrete = tabelaFrete;
	}
	
	// The child's remDestFrete property owns the link. The Hibernate cascade saves, updates and
	// deletes components with this record and deletes any component taken out of the list.
	@Fetch(FetchMode.SELECT)
	@OneToMany(mappedBy="remDestFrete", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })	
	public List<ItemCompFreteRemDest> getComponentesFrete() {
		return componentesFrete;
	}

	public void setComponentesFrete(List<ItemCompFreteRemDest> componentesFrete) {
		this.componentesFrete = componentesFrete;
	}

	// The taker is the third column of the unique constraint on this table.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatCliente.class)
	@JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE_TOMADOR")
	@DinamycReportMethods(name = "Tomador Servico")
	@ForeignKey(name = "FK_REMETENTE_DEST_TOMADOR")
	public UnidadeFatCliente getTomador() {
		return tomador;
	}

	public void setTomador(UnidadeFatCliente tomador) {
		this.tomador = tomador;
	}
	
	// The Short flag and the 60-character text beside it are separate columns. No code here ties
	// the text to the flag's value.
	@Column(name = "USAR_DESCR_AUX_REM")
	@DinamycReportMethods(name = "Usar Descrição Auxiliar Remetente")
	public Short getUsarDescrAuxRem() {
		return usarDescrAuxRem;
	}

	public void setUsarDescrAuxRem(Short usarDescrAuxRem) {
		this.usarDescrAuxRem = usarDescrAuxRem;
	}

	@Column(name = "DESCR_AUX_REM", length=60)
	@DinamycReportMethods(name = "Descrição Auxiliar Remetente")
	public String getDescrAuxRem() {
		return descrAuxRem;
	}

	public void setDescrAuxRem(String descrAuxRem) {
		this.descrAuxRem = descrAuxRem;
	}
	
	@Column(name = "USAR_DESCR_AUX_DEST")
	@DinamycReportMethods(name = "Usar Descrição Auxiliar Destinatário")
	public Short getUsarDescrAuxDest() {
		return usarDescrAuxDest;
	}

	public void setUsarDescrAuxDest(Short usarDescrAuxDest) {
		this.usarDescrAuxDest = usarDescrAuxDest;
	}

	@Column(name = "DESCR_AUX_DEST", length=60)
	@DinamycReportMethods(name = "Descrição Auxiliar Destinatário")
	public String getDescrAuxDest() {
		return descrAuxDest;
	}

	public void setDescrAuxDest(String descrAuxDest) {
		this.descrAuxDest = descrAuxDest;
	}

	// Not-null, so passing null to setAtivo on a saved record fails on the next flush.
	@Column(name = "ATIVO", nullable = false)
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
}

/*
 * Maps one billing unit of a Cliente to the unidade_fat_cliente table as a JPA entity. The @Id
 * sits on a getter, so Hibernate reads and writes all state through these accessors rather than
 * the fields. Each unit holds its own address, an optional delivery address, a state registration
 * text, a description, two Short flags and links to a Cliente, a CategoriaPessoa and a Pessoa. The
 * QueryFieldsFinder and DinamycReportMethods annotations attach display labels and dotted property
 * paths to the properties. Identity rests on the generated identificador, which equals and
 * hashCode both read through the getter.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "unidade_fat_cliente")
@DinamycReportClass(name = "Unidade Fat. Cliente")
public class UnidadeFatCliente implements Serializable {

    private Long identificador;	
    private Endereco endereco;
    private Endereco enderecoEntrega;
    private String inscricaoEstadual;
    private Cliente cliente;
    private String descricao;
    /**
     * Both Short flags start at 0 rather than null, so a new unit is inserted with 0 in these
     * columns unless a setter changes it first.
     */
    private Short usarComoEnderecoEnt = (short) 0;
    private Short unidadeFatPadrao = (short) 0;
    private java.sql.Timestamp dataAtualizacao;

    public UnidadeFatCliente() {
    }
    

    /**
     * The id comes from the database sequence GEN_unidade_fat_cliente on insert. It stays null on
     * a new instance until Hibernate saves it, and equals and hashCode depend on that.
     */
    @Id
    @Column(name = "ID_unidade_fat_cliente")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_unidade_fat_cliente")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Unidade Fat. Cliente")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The address is loaded eagerly with the unit, and both the JPA and the Hibernate cascade
     * cover every operation. Saving, merging or deleting the unit does the same to its Endereco.
     * Each finder entry is a dotted path from this entity; for example, endereco.cidade.uf.sigla
     * walks from the address to its city and then to the state.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {CascadeType.ALL})
    @Cascade(value = org.hibernate.annotations.CascadeType.ALL)
    @JoinColumn(name = "id_endereco")
    @QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "endereco.logradouro", name = "Logradouro Unidade Faturamento", size = 30),
		@QueryFieldFinder(field = "endereco.cep", name = "CEP Unidade Faturamento", size = 30),
		@QueryFieldFinder(field = "endereco.cidade.uf.sigla", name = "UF Unidade Faturamento", size = 30),
		@QueryFieldFinder(field = "endereco.cidade.descricao", name = "Cidade Unidade Faturamento", size = 30), 
		@QueryFieldFinder(field = "endereco.bairro", name = "Bairro Unidade Faturamento", size = 30),
		@QueryFieldFinder(field = "endereco.complemento", name = "Complemento Unidade Faturamento", size = 30), 
		@QueryFieldFinder(field = "endereco.numero", name = "Número Unidade Faturamento", size = 30)})
    @DinamycReportMethods(name = "Endereco")
    @ForeignKey(name = "FK_UNIDADE_FAT_CLIENTE_ENDERECO")
    public Endereco getEndereco() {
        return this.endereco;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }	

    /**
     * The length of 18 only shapes the generated column; the setter makes no length check.
     */
    @Column(name = "inscricao_estadual", length = 18)
    @DinamycReportMethods(name = "Inscricao Estadual")
    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }
    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    /**
     * The Cliente is lazy, so it is fetched on first access and needs an open session then. Saving
     * or merging the unit also saves or merges the Cliente, but deleting the unit leaves the
     * Cliente in place. This finder list also names paths on the unit itself, such as descricao
     * and inscricaoEstadual, as well as paths through the Cliente.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cliente")
    @QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "cliente.identificador", name = "Identificador Cliente"),
		@QueryFieldFinder(field = "descricao", name = "Descrição Unidade Faturamento"),
		@QueryFieldFinder(field = "inscricaoEstadual", name = "Inst. Estadual Unidade Faturamento"),
		@QueryFieldFinder(field = "cliente.pessoa.nome", name = "Nome Cliente", length = 60),
		@QueryFieldFinder(field = "cliente.pessoa.pessoaContato", name = "Pessoa Contato Cliente", length = 60),
		@QueryFieldFinder(field = "cliente.pessoa.nomeFantasia", name = "Nome Fantasia Cliente", length = 60),
		@QueryFieldFinder(field = "cliente.pessoa.complemento.cnpj", name = "CNPJ/CPF Cliente", length = 18),
		@QueryFieldFinder(field = "cliente.pessoa.complemento.inscEst", name = "Insc. Estadual Cliente", length = 18),
		@QueryFieldFinder(field = "cliente.codigoCliente", name = "Codigo Cliente"),
		@QueryFieldFinder(field = "cliente.pessoa.complemento.site", name = "Site Cliente", length = 80)})
    @Cascade(value = { org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
    @DinamycReportMethods(name = "Cliente")
    @ForeignKey(name = "FK_UNIDADE_FAT_CLIENTE_CLIENTE")
    public Cliente getCliente() {
        return this.cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }	
    

    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 100)
    public String getDescricao() {
	return descricao;
    }
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }
    
    @Column(name = "usar_como_endereco_ent")
    @DinamycReportMethods(name = "Usar Como Endereco Ent.")
    public Short getUsarComoEnderecoEnt() {
	return usarComoEnderecoEnt;
    }
    
    public void setUsarComoEnderecoEnt(Short usarComoEnderecoEnt) {
	this.usarComoEnderecoEnt = usarComoEnderecoEnt;
    }
    
    /**
     * When both ids are set, units compare by id, so a loaded row and a detached copy with id 7
     * are equal. If either id is null, the result falls back to Object.equals, so a new unit
     * equals only itself. Reading the id through getters lets a Hibernate proxy supply it.
     */
    @Override
    public boolean equals(Object other) { 
        if ( !(other instanceof UnidadeFatCliente) ) return false; 
        UnidadeFatCliente castOther = (UnidadeFatCliente)other; 
        if(castOther.getIdentificador()==null || this.getIdentificador() == null){
        	return super.equals(other);
        }else{ 
	        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals(); 
        }
    } 

    /**
     * The hash uses only the id, in step with equals. Every unit without an id gets the same hash,
     * and an instance's hash changes when saving assigns its id.
     */
    @Override
    public int hashCode() { 
        return new HashCodeBuilder().append(getIdentificador()).toHashCode(); 
    }
    
    /**
     * Calls getCep on the address directly, so endereco must be set. With IE 123, CEP 12345 and
     * description Matriz, the result is "IE: 123 - Cep:12345-Matriz-".
     */
    @Override
    public String toString() {
    	return "IE: " + this.getInscricaoEstadual() + " - Cep:" + this.getEndereco().getCep() + "-" + this.getDescricao() + "-";
    }
    
    @Column(name = "unidade_fat_padrao")
    @DinamycReportMethods(name = "Unidade Fat. Padrao")
    public Short getUnidadeFatPadrao() {
        return unidadeFatPadrao;
    }

    public void setUnidadeFatPadrao(Short unidadeFatPadrao) {
        this.unidadeFatPadrao = unidadeFatPadrao;
    }    
    
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }
    
    /**
     * The delivery address is kept apart from endereco and is lazy, so it is fetched only when
     * read. The Hibernate ALL cascade carries saves and deletes of the unit to this address as
     * well.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_endereco_entrega")
    @DinamycReportMethods(name = "Endereco Entrega")
    @Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @ForeignKey(name = "FK_UNIDADE_FAT_CLIENTE_END")
    public Endereco getEnderecoEntrega() {
	return enderecoEntrega;
    }
    
    public void setEnderecoEntrega(Endereco enderecoEntrega) {
	this.enderecoEntrega = enderecoEntrega;
    }    

	/**
	 * These two links are declared last but are mapped like the rest, through their getters. Both
	 * are lazy and have no cascade, so saving the unit does not save either linked row.
	 */
	private CategoriaPessoa categoriaPessoa;
	private Pessoa pessoa;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@ForeignKey(name = "FK_UNIDA_FAT_CLIEN_CATEG_PESSOA")
	@DinamycReportMethods(name = "Categoria Pessoa")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_UNIDADE_FAT_CLIENTE_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}

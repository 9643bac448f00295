/*
 * Maps a billing unit of a Fornecedor to the unidade_fat_forn table as a JPA entity. It follows
 * the client unit's pattern: annotations on the getters, a sequence-generated identificador, an
 * address cascaded for every operation, and lazy links to CategoriaPessoa and Pessoa. It differs
 * by keeping no delivery address, update time or delivery flag, and by allowing a longer state
 * registration. It also loads its Fornecedor eagerly without cascade and carries a class-level
 * QueryClassFinder label. equals and hashCode key on the id, as in the other billing units.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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
@Table(name = "unidade_fat_forn")
@QueryClassFinder(name = "Unidade Fat. Fornecedor")
@DinamycReportClass(name = "Unidade Fat. Fornecedor")
public class UnidadeFatFornecedor implements Serializable {

    private Long identificador;	
    private Endereco endereco;
    private String inscricaoEstadual;
    private Fornecedor fornecedor;
    private String descricao;
    /**
     * The flag starts at 0 rather than null, so a new unit stores 0 in unidade_fat_padrao unless
     * it is set.
     */
    private Short unidadeFatPadrao = (short) 0;
    public UnidadeFatFornecedor() {
    }

    /**
     * The id is drawn from GEN_unidade_fat_forn on insert and is null on a new instance until
     * then; equals and hashCode key on it.
     */
    @Id
    @Column(name = "ID_unidade_fat_forn")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_unidade_fat_forn")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Unidade Fat. Fornecedor")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The address is eager and cascaded for every operation, so saving, merging or deleting the
     * unit does the same to its Endereco. The finder paths walk from this entity into the address,
     * its city and the city's state.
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
    @ForeignKey(name = "FK_UNIDADE_FAT_FORN_ENDERECO")
    public Endereco getEndereco() {
        return this.endereco;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }	

    /**
     * Allows 25 characters, against 18 in the client unit; the length only shapes the generated
     * column and the setter does not check it.
     */
    @Column(name = "inscricao_estadual", length = 25)
    @DinamycReportMethods(name = "Inscricao Estadual")
    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }
    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    /**
     * The Fornecedor is eager with no cascade, so it loads with every unit but is not saved along
     * with it and has to be persisted already. The identifier finder path,
     * fornecedor.pessoa.identificador, reaches the id of the Fornecedor's pessoa. Unlike the
     * client unit, no code path is listed here.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "id_Fornecedor")
    @QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "fornecedor.pessoa.identificador", name = "Identificador Fornecedor"),
		@QueryFieldFinder(field = "descricao", name = "Descrição Unidade Faturamento"),
		@QueryFieldFinder(field = "inscricaoEstadual", name = "Inst. Estadual Unidade Faturamento"),
		@QueryFieldFinder(field = "fornecedor.pessoa.nome", name = "Nome Fornecedor", length = 60),
		@QueryFieldFinder(field = "fornecedor.pessoa.pessoaContato", name = "Pessoa Contato Fornecedor", length = 60),
		@QueryFieldFinder(field = "fornecedor.pessoa.nomeFantasia", name = "Nome Fantasia Fornecedor", length = 60),
		@QueryFieldFinder(field = "fornecedor.pessoa.complemento.cnpj", name = "CNPJ/CPF Fornecedor", length = 18),
		@QueryFieldFinder(field = "fornecedor.pessoa.complemento.inscEst", name = "Insc. Estadual Fornecedor", length = 18),
		@QueryFieldFinder(field = "fornecedor.pessoa.complemento.site", name = "Site Fornecedor", length = 80)})
    @DinamycReportMethods(name = "Fornecedor")
    @ForeignKey(name = "FK_UNIDADE_FAT_FORN_FORNEC")
    public Fornecedor getFornecedor() {
        return this.fornecedor;
    }

    public void setFornecedor(Fornecedor forn) {
        this.fornecedor = forn;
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
    
    /**
     * When both ids are set, units compare by id, so separate instances with id 42 are equal. If
     * either id is null, the result falls back to Object.equals, which matches only the same
     * instance.
     */
    @Override
    public boolean equals(Object other) { 
        if ( !(other instanceof UnidadeFatFornecedor) ) return false; 
        UnidadeFatFornecedor castOther = (UnidadeFatFornecedor)other; 
        if(castOther.getIdentificador()==null || this.getIdentificador() == null){
        	return super.equals(other);
        }else{        
	        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals(); 
        }
    } 

    /**
     * The hash uses only the id, in step with equals. All unsaved units share one hash, and an
     * instance's hash changes once its id is assigned.
     */
    @Override
    public int hashCode() { 
        return new HashCodeBuilder().append(getIdentificador()).toHashCode(); 
    } 
    /**
     * The description comes first here, unlike the client unit. A null endereco shows the Cep
     * as null, e.g. "Matriz - IE: 123 - Cep: 12345".
     */
    @Override
    public String toString() {
    	return this.getDescricao() + " - IE: " + this.getInscricaoEstadual() + " - Cep: " + (this.getEndereco() == null ? null : this.getEndereco().getCep());
    }
    
    @Column(name = "unidade_fat_padrao")
    @DinamycReportMethods(name = "Unidade Fat. Padrao")
    public Short getUnidadeFatPadrao() {
        return unidadeFatPadrao;
    }

    public void setUnidadeFatPadrao(Short unidadeFatPadrao) {
        this.unidadeFatPadrao = unidadeFatPadrao;
    }

	/**
	 * Both links are mapped lazily through the getters below, with no cascade, so saving the unit
	 * does not save either linked row.
	 */
	private CategoriaPessoa categoriaPessoa;
	private Pessoa pessoa;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@ForeignKey(name = "FK_UNIDA_FAT_FORN_CATEG_PESSOA")
	@DinamycReportMethods(name = "Categoria Pessoa")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_UNIDADE_FAT_FORN_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}

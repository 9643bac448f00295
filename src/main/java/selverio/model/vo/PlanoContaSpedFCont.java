/*
 * JPA entity persisted in table plano_conta_sped_fcont. It holds a sequence-generated id, a
 * required code and description, a qualification text, validity dates, a version timestamp, a link
 * to a responsible entity, and the PlanoConta rows that point back to it. The mapping annotations
 * sit on the getters, so the provider reads and writes state through these accessors rather than
 * the fields. Equality and hashing rest on codigo alone, so two instances with the same code count
 * as one record in collections, even before either has an id.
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "plano_conta_sped_fcont")
@QueryClassFinder(name = "Plano Conta Sped FCont")
@DinamycReportClass(name = "Plano Conta SPED FCont")
public class PlanoContaSpedFCont implements Serializable {
	
	private String codigo;
	private Long identificador;
	private String descricao;
	private String qualificacao;
	/**
	 * Initialized empty so callers can add accounts to a new instance without a null check; on a
	 * loaded instance the provider supplies its own collection through the setter.
	 */
	private List<PlanoConta> planoContas = new ArrayList<PlanoConta>();
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Defaults to 0 because the marca column is declared not null, so a new instance can be saved
	 * without setting it.
	 */
	private Short marca = 0;
	private Date dataInicioValidade;
	private Date dataFimValidade;
	private EntResponsavelPCSped entResponsavelFCont;
	
    @Id
    @Column(name = "ID_PLANO_CONTA_sped_fcont")    
    @GeneratedValue(
    	generator="sequence",
    	strategy=GenerationType.AUTO
    )
    @SequenceGenerator(name="sequence",sequenceName = "GEN_PLANO_CONTA_sped_fcont")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })     
	@DinamycReportMethods(name="Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long id) {
        this.identificador = id;
    }
    
    /**
     * Stored as a DATE column, so any time of day in the value is not kept after a round trip.
     */
    @Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIO_VALIDADE")
	@DinamycReportMethods(name = "Data Inicio Validade")
	public Date getDataInicioValidade() {
		return dataInicioValidade;
	}

	public void setDataInicioValidade(Date dataInicioValidade) {
		this.dataInicioValidade = dataInicioValidade;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FIM_VALIDADE")
	@DinamycReportMethods(name = "Data Fim Validade")
	public Date getDataFimValidade() {
		return dataFimValidade;
	}

	public void setDataFimValidade(Date dataFinalValidade) {
		this.dataFimValidade = dataFinalValidade;
	}

	/**
	 * The mapping makes codigo required and caps it at 19 characters. It is also the only value
	 * used by equals and hashCode, so changing it while the instance sits in a HashSet or serves
	 * as a HashMap key leaves it unreachable there.
	 */
	@Column(name = "CODIGO", nullable = false, length = 19)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Código") })
	@DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

	@Column(name = "DESCRICAO", nullable = false, length = 5000)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    
	@DinamycReportMethods(name = "Qualificacao")
	@Column(name = "QUALIFICACAO", length = 5000)
    public String getQualificacao() {
		return qualificacao;
	}

	public void setQualificacao(String qualificacao) {
		this.qualificacao = qualificacao;
	}

    /**
     * This is the inverse side, since mappedBy names PlanoConta's planoContaSpedFCont property as
     * owner. Adding a PlanoConta to this list alone does not write its foreign key; set that
     * property on the PlanoConta as well. Save, merge and refresh cascade to the children but
     * removal does not, so deleting this record leaves its PlanoConta rows in place.
     */
    @OneToMany(mappedBy="planoContaSpedFCont", fetch=FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.MERGE})     
    @Cascade({
    	org.hibernate.annotations.CascadeType.SAVE_UPDATE,
    	org.hibernate.annotations.CascadeType.MERGE,
    	org.hibernate.annotations.CascadeType.REFRESH    	
    }) 
    @DinamycReportMethods(name = "Plano Contas")
	public List<PlanoConta> getPlanoContas() {
		return planoContas;
	}

	public void setPlanoContas(List<PlanoConta> planoContas) {
		this.planoContas = planoContas;
	}

	/**
	 * Transient, so it is not mapped to any column; it returns the generated id, which is null
	 * until one is assigned.
	 */
	@Transient
	public Long getChavePrimaria() {
		 return this.getIdentificador();
	 }	
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "marca", nullable = false)
	@DinamycReportMethods(name = "Marca")
	public Short getMarca() {
		return marca;
	}

	public void setMarca(Short marca) {
		this.marca = marca;
	}
	
	/**
	 * hashCode uses the same field as equals, so equal instances hash alike in hash-based
	 * collections.
	 */
	public boolean equals(Object other) {
		// instanceof is false for null, so a null argument returns false at this point.
		if (!(other instanceof PlanoContaSpedFCont)) 
			return false;
		PlanoContaSpedFCont castOther = (PlanoContaSpedFCont) other;
		if (castOther == null) 
			return false;		

		// Two records whose codigo is null compare equal here, because EqualsBuilder treats a pair
		// of nulls as equal.
		return new EqualsBuilder()
				.append(this.getCodigo(), castOther.getCodigo())			
				.isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder()
				.append(this.getCodigo())
				.toHashCode();
	}
	
	/**
	 * No fetch type is given, so the JPA default for ManyToOne applies and the responsible entity
	 * loads eagerly along with this record. The join column is nullable, so the link is optional.
	 */
	@ManyToOne
	@JoinColumn(name = "id_entidade_responsavel_fcont")
	@DinamycReportMethods(name = "Entidade Responsavel FCont")
	@ForeignKey(name = "FK_PC_SPED_ENT_RESP")
	public EntResponsavelPCSped getEntResponsavelFCont() {
		return entResponsavelFCont;
	}

	public void setEntResponsavelFCont(EntResponsavelPCSped entResponsavelFCont) {
		this.entResponsavelFCont = entResponsavelFCont;
	}

}

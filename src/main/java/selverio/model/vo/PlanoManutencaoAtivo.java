/*
 * JPA entity for a maintenance plan that belongs to one Empresa and carries priority, periodicity
 * and alert limits, optional service, control and control-point types, and two child lists that it
 * fully owns. A database constraint makes a plan's description unique within its company. The
 * constructor seeds the numeric fields so a new plan has no null counters, but dataCadastro and
 * empresa must still be set before saving because their columns are not null. Equality and hashing
 * rest only on the generated id, so their results change once the plan is persisted.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint pairs DESCRICAO with ID_EMPRESA. Plans of different companies may share a
 * description, but a second plan with the same description in one company fails when it is
 * inserted.
 */
@Entity
@Table(name = "PLANO_MANUTENCAO_ATIVO",
	uniqueConstraints = @UniqueConstraint(
		name = "UNQ1_PLANO_MANUTENCAO_ATIVO",
		columnNames = { "DESCRICAO", "ID_EMPRESA" }
	)
)
@QueryClassFinder(name = "Plano Manutencao")
@DinamycReportClass(name = "Plano Manutencao")
public class PlanoManutencaoAtivo  implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Short ativo;
	private String descricao;
	private Short prioridade;
	private Integer periodicidade;
	private Integer limiteAlerta;
	private Integer limite;
	private TipoServico tipoServico;
	private TipoControle tipoControle;	
	private TipoPontoControle tipoPontoControle;
	private List<SetorExecutanteServicos> setorExecutantesServicos = new ArrayList<SetorExecutanteServicos>();
	private List<AtivoDataUltimaManutencao> ativos = new ArrayList<AtivoDataUltimaManutencao>();
	private Short reservarEstoque = 0;
	
	// Marks the plan active with 1, matching the 0-No/1-Yes search label, and zeroes priority,
	// periodicity and both limits. reservarEstoque is zeroed by its own field initializer instead.
	public PlanoManutencaoAtivo() {
		this.ativo = 1;
		this.prioridade = 0;
		this.periodicidade = 0;
		this.limiteAlerta = 0;
		this.limite = 0;
	}
	
	@Id
	@Column(name = "ID_PLANO_MANUTENCAO_ATIVO", nullable = false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName = "GEN_PLANO_MANUTENCAO_ATIVO")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// No default is assigned anywhere here and the column is not null, so a plan saved without a
	// registration date is rejected by the database.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Optimistic-lock timestamp kept by the provider. As the @Version value it is filled in when
	// the row is written, which satisfies its not-null constraint.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Lazy, so reading the company's fields outside an open session can fail with a
	// lazy-initialization error. ID_EMPRESA is required and forms half of the unique key.
	@ManyToOne(fetch = FetchType.LAZY) 
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PLANO_MANUT_ATIVO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	@Column(name = "ATIVO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativo", name = "Ativo(0-Não/1-Sim)") })
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "DESCRICAO", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "PRIORIDADE")
	@DinamycReportMethods(name = "Prioridade")
	public Short getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(Short prioridade) {
		this.prioridade = prioridade;
	}	
	@ManyToOne(fetch = FetchType.LAZY) 
	@JoinColumn(name = "ID_TIPO_CONTROLE")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "tipoControle.identificador", name = "Id. Tipo Ponto Controle"),
			@QueryFieldFinder(field = "tipoControle.descricao", name = "Tipo Ponto Controle")
	}) 
	@DinamycReportMethods(name = "Tipo Controle")
	@ForeignKey(name = "FK_PLANO_MANUT_ATIVO_TIPO_C")
	public TipoControle getTipoControle() {
		return tipoControle;
	}

	public void setTipoControle(TipoControle tipoControle) {
		this.tipoControle = tipoControle;
	}

	@Column(name = "PERIODICIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodicidade", name = "Periodicidade") })
	@DinamycReportMethods(name = "Periodicidade")
	public Integer getPeriodicidade() {
		return periodicidade;
	}

	public void setPeriodicidade(Integer periodicidade) {
		this.periodicidade = periodicidade;
	}

	@Column(name = "LIMITE_ALERTA")
	@DinamycReportMethods(name = "Limite Alerta")
	public Integer getLimiteAlerta() {
		return limiteAlerta;
	}

	public void setLimiteAlerta(Integer limiteAlerta) {
		this.limiteAlerta = limiteAlerta;
	}

	@Column(name = "LIMITE")
	@DinamycReportMethods(name = "Limite")
	public Integer getLimite() {
		return limite;
	}

	public void setLimite(Integer limite) {
		this.limite = limite;
	}

	@ManyToOne(fetch = FetchType.LAZY) 
	@JoinColumn(name = "ID_TIPO_SERVICO")	
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "tipoServico.identificador", name = "Id. Tipo Servico"),
			@QueryFieldFinder(field = "tipoServico.nome", name = "Tipo Servico")
	}) 
	@DinamycReportMethods(name = "Tipo de Servico")
	@ForeignKey(name = "FK_PLANO_MANUT_ATIVO_TIPO_SERV")
	public TipoServico getTipoServico() {
		return tipoServico;
	}

	public void setTipoServico(TipoServico tipoServico) {
		this.tipoServico = tipoServico;
	}

	@ManyToOne(fetch = FetchType.LAZY) 
	@JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")	
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "tipoPontoControle.identificador", name = "Id. Tipo Ponto Controle"),
			@QueryFieldFinder(field = "tipoPontoControle.descricao", name = "Tipo Ponto Controle")
	}) 
	@DinamycReportMethods(name="Tipo Ponto Controle")
	@ForeignKey(name = "FK_PLANO_MANUT_ATIVO_TIPO_PC")
	public TipoPontoControle getTipoPontoControle() {
		return tipoPontoControle;
	}

	public void setTipoPontoControle(TipoPontoControle tipoPontoControle) {
		this.tipoPontoControle = tipoPontoControle;
	}

	// The plan owns this list with every cascade plus orphan deletion. Saving or deleting the plan
	// saves or deletes the children, and removing an element from the list deletes that row on
	// flush. Each child's planoManutencaoAtivo property is the side that writes the link, so it
	// must point back to this plan. On a managed plan, change the loaded list in place; replacing
	// it through the setter makes Hibernate reject the dropped delete-orphan collection.
	@OneToMany(mappedBy="planoManutencaoAtivo", fetch=FetchType.LAZY)
	@Cascade({
		org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
		org.hibernate.annotations.CascadeType.ALL
	})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Setor Executante Servicos")
	public List<SetorExecutanteServicos> getSetorExecutantesServicos() {
		return setorExecutantesServicos;
	}

	public void setSetorExecutantesServicos(List<SetorExecutanteServicos> setorExecutantesServicos) {
		this.setorExecutantesServicos = setorExecutantesServicos;
	}

	// Same ownership rules as the sector list: every cascade plus orphan deletion, linked back
	// through the child's planoManutencaoAtivo property. FetchMode.SELECT loads it with a separate
	// query on first access, not joined into the plan's query.
	@OneToMany(mappedBy="planoManutencaoAtivo", fetch=FetchType.LAZY)
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Ativos/Data Ultima Manutencao")
	public List<AtivoDataUltimaManutencao> getAtivos() {
		return ativos;
	}

	// Defaults to 0 through the field initializer; the column is nullable, so a null passed to the
	// setter is stored as null.
	@Column(name = "RESERVAR_ESTOQUE")
	@DinamycReportMethods(name = "Reserver estoque")
	public Short getReservarEstoque() {
		return reservarEstoque;
	}

	public void setReservarEstoque(Short reservarEstoque) {
		this.reservarEstoque = reservarEstoque;
	}
	public void setAtivos(List<AtivoDataUltimaManutencao> ativos) {
		this.ativos = ativos;
	}

	// Returns the description as it is, which can be null because the column is nullable and the
	// constructor leaves it unset.
	public String toString(){
		return descricao;
	}

	// Compares ids only. EqualsBuilder treats two nulls as equal, so any two unsaved plans compare
	// equal to each other. The ids are read through getters, so a lazy proxy that passes
	// instanceof still yields its id.
	public boolean equals(Object other) {
        if (!(other instanceof PlanoManutencaoAtivo))
        	return false;
        
        PlanoManutencaoAtivo castOther = (PlanoManutencaoAtivo) other;
        
        return new EqualsBuilder()
        .append(this.getIdentificador(), castOther.getIdentificador())
        .isEquals();
    }
        
    // HashCodeBuilder starts at 17 and multiplies by 37, so every unsaved plan hashes to 17 × 37 =
    // 629. Once the id is assigned the hash changes, so a plan added to a HashSet before saving is
    // no longer found there afterwards.
    public int hashCode() {
        return new HashCodeBuilder()
        .append(this.getIdentificador())
        .toHashCode();
    }


}

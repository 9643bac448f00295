/*
 * JPA entity for table param_ctb_com_prod that links a company group, two PlanoConta rows and one
 * PlanoContaGerencial row to a list of ParametrizacaoCtbComProdSub children, each naming a
 * SubEspecie. The mapping annotations sit on the getters, so Hibernate reads and writes state
 * through the getter/setter pairs and takes property names from the getters rather than the
 * fields. The children hold the link column, so each child must point back to this entity through
 * its own setter. Saving this entity then cascades to its children.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "param_ctb_com_prod")
@QueryClassFinder(name = "Parametrizacao Ctb Com. Producao")
@DinamycReportClass(name = "Parametrizacao Ctb Com. Producao")
public class ParametrizacaoCtbComProd implements Serializable {

	/**
	 * Null until the first save, when the GEN_parametrizacao_ctb_com_prod sequence assigns it;
	 * equals and hashCode both depend on it.
	 */
	private Long identificador;
	private String descricao;
	private GrupoEmpresa grupoEmpresa;
	private PlanoConta planoConta;
	private PlanoConta planoContaCredito;
	private PlanoContaGerencial planoContaGerencial;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Backing list for the property parametrizacaoCtbComProdSub; it starts empty so a new instance
	 * can take children without a null check.
	 */
	private List<ParametrizacaoCtbComProdSub> parametrizacaoCtbComProdItem = new ArrayList<ParametrizacaoCtbComProdSub>();
	

	@Id
	@Column(name = "ID_PARAM_CTB_COM_PROD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_parametrizacao_ctb_com_prod")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Optional, with no nullable=false; the default ManyToOne fetch loads it eagerly with the
	 * entity.
	 */
	@ManyToOne
	@JoinColumn(name = "id_grupo_empresa")
	@DinamycReportMethods(name = "Grupo Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_PARAM_CTB_COM_PROD_EMP")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}
	
	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

	/**
	 * Lazy, so outside an open session this may return an uninitialized proxy whose fields can't
	 * be read; the join column is declared not null, so it must be set before saving.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA", nullable = false)
	@DinamycReportMethods(name = "Plano Conta")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "planoConta.reduzida", name = "Reduzida Plano Conta"),
			@QueryFieldFinder(field = "planoConta.codigo", name = "Código Plano Conta"),
			@QueryFieldFinder(field = "planoConta.descricao", name = "Descrição Plano Conta") })
	@ForeignKey(name="FK_PARAM_CTB_COM_PROD_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
	

	/**
	 * The finder paths use planoContaGerencial, the same name as the property here.
	 */
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CTB_GERENCIAL", nullable = false)
	@DinamycReportMethods(name = "Plano Ctb Gerencial")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "planoContaGerencial.codigo", name = "Codigo Conta Gerencial"),
			@QueryFieldFinder(field = "planoContaGerencial.descricao", name = "Descricao Conta Gerencial") })
	@ForeignKey(name="FK_PARAM_CTB_COM_PROD_PC_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	
	/**
	 * TemporalType.DATE keeps only the calendar day, and any time of day is dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock version: Hibernate stamps a new value on each update and matches the old one
	 * in the update, so saving a copy loaded before another change fails instead of overwriting
	 * it.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * If either side has no identifier yet, this falls back to object identity, so two unsaved
	 * copies are equal only when they are the same object.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ParametrizacaoCtbComProd) || other == null)
			return false;
		if (this.getIdentificador() == null || ((ParametrizacaoCtbComProd) other).getIdentificador() == null)
			return super.equals(other);
		ParametrizacaoCtbComProd castOther = (ParametrizacaoCtbComProd) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the identifier alone, so every unsaved instance shares the hash of null, and the hash
	 * changes once an id is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * With id 7 and description "A" this gives "7 - A"; before saving, the id part prints as
	 * "null".
	 */
	@Override
	public String toString() {
		return identificador + " - " + getDescricao();
	}
	
	/**
	 * The child's parametrizacaoCtbComProd property writes the foreign key, not this list.
	 * DELETE_ORPHAN deletes a child's row when it is removed from the list. Hibernate tracks the
	 * loaded list instance, so on a loaded entity change its contents instead of replacing it.
	 */
	@OneToMany(mappedBy="parametrizacaoCtbComProd")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Subespecies")
	public List<ParametrizacaoCtbComProdSub> getParametrizacaoCtbComProdSub() {
		return parametrizacaoCtbComProdItem;
	}
	
	public void setParametrizacaoCtbComProdSub(List<ParametrizacaoCtbComProdSub> parametrizacaoCtbComProdItem) {
		this.parametrizacaoCtbComProdItem = parametrizacaoCtbComProdItem;
	}
	
	/**
	 * A second PlanoConta reference with its own column and foreign key, so it can name a
	 * different account from getPlanoConta; like that one, it is lazy and required.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_cred", nullable = false)
	@DinamycReportMethods(name = "Plano Conta Credito")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "planoContaCredito.reduzida", name = "Reduzida Plano Conta Credito"),
			@QueryFieldFinder(field = "planoContaCredito.codigo", name = "Código Plano Conta Credito"),
			@QueryFieldFinder(field = "planoContaCredito.descricao", name = "Descrição Plano Conta Credito") })
	@ForeignKey(name="FK_PARAM_CTB_COM_PROD_PC_CRED")
	public PlanoConta getPlanoContaCredito() {
		return planoContaCredito;
	}

	public void setPlanoContaCredito(PlanoConta planoContaCredito) {
		this.planoContaCredito = planoContaCredito;
	}
	

}

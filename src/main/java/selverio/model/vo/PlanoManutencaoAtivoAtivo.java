/*
 * JPA entity that links one maintenance plan to a company and, optionally, to an order-generation
 * record, and that owns a list of AtivoTipoPontoControle children. Rows are keyed by a
 * sequence-generated id. Registration date and company are required columns and get no default
 * here. Equality uses the id when either side has one and otherwise falls back to the linked plan,
 * while hashing uses the id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
@Table(name = "PLANO_MANUTENCAO_ATIVO_ATIVO")
@QueryClassFinder(name = "Geracao Ordem Servico Plano Manutencao")
@DinamycReportClass(name = "Geracao Ordem Servico Plano Manutencao")
public class PlanoManutencaoAtivoAtivo implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private PlanoManutencaoAtivo planoManutencaoAtivo;
	/**
	 * Initialized empty so children can be added to a new row before it is saved.
	 */
	private List<AtivoTipoPontoControle> ativoTipoPontoControle = new ArrayList<AtivoTipoPontoControle>();
	private GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao;
	
	@Id
	@Column(name = "ID_PLANO_MANUTENCAO_ATIVO_ATIVO", nullable = false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName = "GEN_PLANO_MANUTENCAO_ATIVO_ATV")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column is not null and no default is set, so callers must supply the date before
	 * persisting.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Required and lazy, so this returns a proxy whose fields need an open session when first
	 * read.
	 */
	@ManyToOne(fetch = FetchType.LAZY) 
	@JoinColumn(name = "ID_EMPRESA", nullable = false)	
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PLANO_MANUT_ATIVO_ATV_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The report label "Empresa" here describes the maintenance plan link. The join column is
	 * nullable, and equals treats a missing plan as not equal when ids are missing.
	 */
	@ManyToOne(fetch = FetchType.LAZY) 
	@JoinColumn(name = "ID_PLANO_MANUTENCAO_ATIVO")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PLANO_MANUT_ATIVO_ATV_PMA")
	public PlanoManutencaoAtivo getPlanoManutencaoAtivo() {
		return planoManutencaoAtivo;
	}

	public void setPlanoManutencaoAtivo(PlanoManutencaoAtivo planoManutencaoAtivo) {
		this.planoManutencaoAtivo = planoManutencaoAtivo;
	}

	/**
	 * Children link back through their planoManutencaoAtivoAtivo property, which is the side that
	 * writes the foreign key. With every cascade plus orphan deletion, removing an element deletes
	 * that row on flush. On a managed row, change this list in place rather than replacing it.
	 */
	@OneToMany(mappedBy="planoManutencaoAtivoAtivo", fetch=FetchType.LAZY)
	@Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Ativo/Tipo Ponto Controle")
	public List<AtivoTipoPontoControle> getAtivoTipoPontoControle() {
		return ativoTipoPontoControle;
	}

	public void setAtivoTipoPontoControle(List<AtivoTipoPontoControle> ativoTipoPontoControle) {
		this.ativoTipoPontoControle = ativoTipoPontoControle;
	}

    /**
     * Optional link, since the join column is nullable; being lazy, it stays a proxy until first
     * touched inside a session.
     */
    @ManyToOne(fetch = FetchType.LAZY) 
	@JoinColumn(name = "ID_GERACAO_ORDEM_SERVICO_PLANO")
	@DinamycReportMethods(name = "Geracao Ordem Servico Plano Manutencao")
	@ForeignKey(name = "FK_PLANO_MANUT_ATIVO_ATV_GER_OS")
	public GeracaoOrdemServicoPlanoManutencao getGeracaoOrdemServicoPlanoManutencao() {
		return geracaoOrdemServicoPlanoManutencao;
	}

	public void setGeracaoOrdemServicoPlanoManutencao(GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao) {
		this.geracaoOrdemServicoPlanoManutencao = geracaoOrdemServicoPlanoManutencao;
	}

	 /**
	  * When either id is present, equality compares them. Otherwise it falls back to comparing the
	  * plans, which matches by plan id, so two unsaved rows for the same plan compare equal. A
	  * row whose plan is null is equal only to itself.
	  */
	 public boolean equals(Object other) {
	        // The identity check lets an instance equal itself even when its id and plan are both
	        // null, which the fallback below would reject.
	        if (this == other)
	        	return true;
	        if (!(other instanceof PlanoManutencaoAtivoAtivo))
	        	return false;
	        PlanoManutencaoAtivoAtivo castOther = (PlanoManutencaoAtivoAtivo) other;
	        // Reads this side's field but the other side's getter, so a lazy proxy on the other
	        // side still yields its id. If only one side is saved, say ids 5 and null,
	        // EqualsBuilder reports them unequal and the plan fallback is never reached.
	        if(identificador!= null || castOther.getIdentificador()!= null)
	        	return new EqualsBuilder()
	        	.append(this.getIdentificador(), castOther.getIdentificador())
	        	.isEquals();
	        else{
	        	return this.planoManutencaoAtivo != null && this.planoManutencaoAtivo.equals(castOther.getPlanoManutencaoAtivo());
	        }
	    }
	        
	    /**
	     * Hashes the id alone, so every unsaved row hashes to 629 (17 × 37). Rows made equal by
	     * the plan fallback are both unsaved and so share that hash, which keeps hashCode
	     * consistent with equals.
	     */
	    public int hashCode() {
	        return new HashCodeBuilder()
	        .append(this.getIdentificador())
	        .toHashCode();
	}

	
}

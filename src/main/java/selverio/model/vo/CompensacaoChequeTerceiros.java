/*
 * Maps one row of COMP_CHEQUES_TERCEIROS, which records how a ChequeTerceiros was compensated: its
 * date, group, PlanoConta, compensation type and an owned Titulo. Saving this entity also saves or
 * merges its cheque, and the Titulo follows every operation on this row. Saved instances compare
 * by identificador. Unsaved ones fall back to reference identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="COMP_CHEQUES_TERCEIROS")
@QueryClassFinder(name = "Compensação Cheques Terceiros")
@DinamycReportClass(name = "Compensacao Cheques Terceiros")
public class CompensacaoChequeTerceiros implements Serializable {
	private Long identificador;
	private ChequeTerceiros cheque;
	private GrupoCompensacaoTerceiros grupoCompensacao;
	private Date dataCompensacao;
	private PlanoConta planoConta;
	private TipoCompensacaoChTerceiros tipoCompensacaoChTerceiros;
	private Titulo titulo;
	
	
	/**
	 * A lazy one-to-one to the third-party cheque. The MERGE and SAVE_UPDATE cascade writes a new
	 * or changed cheque along with this row, but deleting this row leaves the cheque in place.
	 */
	@OneToOne(targetEntity=ChequeTerceiros.class, fetch = FetchType.LAZY)
	@JoinColumn(name="ID_CHEQUE_TERCEIROS")
	@Cascade(value = { CascadeType.MERGE,CascadeType.SAVE_UPDATE })
	@QueryFieldsFinder( fields = {@QueryFieldFinder(field="cheque.numero", name="Cheque")})
	@DinamycReportMethods(name = "Cheque")
	@ForeignKey(name = "FK_comp_cheque_terc_ch")
	public ChequeTerceiros getCheque() {
		return cheque;
	}
	
	public void setCheque(ChequeTerceiros cheque) {
		this.cheque = cheque;
	}
	
	/**
	 * Unlike CompensacaoCheque, this column has no nullable=false, so the date may be absent. Only
	 * the date part is stored.
	 */
	@Column(name="DATA_COMPENSACAO")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder( fields = {@QueryFieldFinder(field="dataCompensacao", name="Data Compensacao")})
	@DinamycReportMethods(name = "Data Compensacao")
	public Date getDataCompensacao() {
		return dataCompensacao;
	}
	
	public void setDataCompensacao(Date dataCompensacao) {
		this.dataCompensacao = dataCompensacao;
	}
	
	/**
	 * Lazy and optional. Its query entry exposes only the group's identificador.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoCompensacaoTerceiros.class)
	@JoinColumn(name="ID_GRUPO_COMPENSACAO_TERCEIROS")
	@QueryFieldsFinder( fields = {@QueryFieldFinder(field="grupoCompensacao.identificador", name="Grupo Compensacao")})
	@DinamycReportMethods(name = "Grupo Compensacao Terceiros")
	@ForeignKey(name = "FK_comp_cheque_t_gr_comp")
	public GrupoCompensacaoTerceiros getGrupoCompensacao() {
		return grupoCompensacao;
	}
	
	public void setGrupoCompensacao(GrupoCompensacaoTerceiros grupoCompensacao) {
		this.grupoCompensacao = grupoCompensacao;
	}
	
	/**
	 * Generated from GEN_COMP_CHEQUES_TERCEIROS on persist. While it is null, equals treats the
	 * instance by reference.
	 */
	@Id
	@Column(name="ID_COMP_CHEQUES_TERCEIROS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COMP_CHEQUES_TERCEIROS")
	@QueryFieldsFinder( fields = {@QueryFieldFinder(field="identificador", name="Identificador Compensacao Cheques Terceiros")})
	@DinamycReportMethods(name = "Identificador Compensacao Cheques Terceiros")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}	
	

	
	@Override
	public String toString() {
		// The descriptive form needs a compensation type. It yields that type's descricao, then "
		// - ", then the date as formatted by DateUtil.dateToStr.
		if(this.getTipoCompensacaoChTerceiros() != null)
			return this.getTipoCompensacaoChTerceiros().getDescricao() + " - " + DateUtil.dateToStr(this.getDataCompensacao());
		// With no type set, it falls back to Object.toString, which gives the class name and hash
		// code.
		return super.toString();
	}
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CompensacaoChequeTerceiros)) return false;
		// If either id is null, Object.equals decides, so an unsaved instance equals only itself.
		// A saved and an unsaved instance are never equal.
		if(this.getIdentificador() == null || ((CompensacaoChequeTerceiros)other).getIdentificador() == null)
			return super.equals(other);
		CompensacaoChequeTerceiros castOther = (CompensacaoChequeTerceiros) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Built from the id alone, so unsaved instances all share one hash value, which agrees
		// with equals. The value changes once persisting assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}


	/**
	 * An optional lazy link to the chart-of-accounts entry, exposed to reports but not to the
	 * query finder.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_plano_conta")
	@DinamycReportMethods( name = "Plano Conta")
	@ForeignKey(name = "FK_comp_cheque_t_pc")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}


	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}


	/**
	 * Optional and lazy. It is the only value that decides which form toString produces.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_tipo_compensacao_ch_terc")
	@DinamycReportMethods(name = "Tipo Compensacao Cheque terceiros")
	@ForeignKey(name = "FK_comp_cheque_tipo_comp_ch_ter")
	public TipoCompensacaoChTerceiros getTipoCompensacaoChTerceiros() {
		return tipoCompensacaoChTerceiros;
	}


	public void setTipoCompensacaoChTerceiros(
			TipoCompensacaoChTerceiros tipoCompensacaoChTerceiros) {
		this.tipoCompensacaoChTerceiros = tipoCompensacaoChTerceiros;
	}


	/**
	 * With cascade ALL, saving, updating and deleting this row do the same to its Titulo.
	 * DELETE_ORPHAN is requested as well.
	 */
	@OneToOne
	@JoinColumn(name="id_titulo")
	@DinamycReportMethods(name = "Titulo")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@ForeignKey(name = "FK_comp_cheque_t_titulo")
	public Titulo getTitulo() {
		return titulo;
	}


	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}		

}

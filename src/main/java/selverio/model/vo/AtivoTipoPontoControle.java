/*
 * Maps an asset-to-control-point-type link to table ATIVO_TIPO_PONTO_CONTROLE. An Equipamento (the
 * ativo) is tied to a TipoPontoControle, with an optional limit Coleta and
 * PlanoManutencaoAtivoAtivo, and it belongs to an Empresa. The mapping annotations sit on the
 * getters, where @Id is, so JPA reads and writes state through these accessors. Each association
 * is a lazy many-to-one, and only ID_EMPRESA is declared non-null. toString builds a label from
 * the ativo and the type, while equality and hashing look only at the ativo.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ATIVO_TIPO_PONTO_CONTROLE")
@QueryClassFinder(name = "Ativo Tipo Ponto Controle")
@DinamycReportClass(name = "Ativo Tipo Ponto Controle")
public class AtivoTipoPontoControle implements Serializable{

	/**
	 * Assigned by the provider on persist from the GEN_ATIVO_TIPO_PONTO_CONTROLE sequence, so a
	 * new instance holds null until it is saved.
	 */
	private Long identificador;
	
	private Date dataCadastro;
	
	private Empresa empresa;
	
	private Equipamento ativo;
	
	private TipoPontoControle tipoPontoControle;
	
	private Coleta coletaLimite;
	
	private PlanoManutencaoAtivoAtivo planoManutencaoAtivoAtivo;

	@Id
	@Column(name = "ID_ATIVO_TIPO_PONTO_CONTROLE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = javax.persistence.GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ATIVO_TIPO_PONTO_CONTROLE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day on the Date is dropped;
	 * the column is non-null, so this must be set before persisting.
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
	 * With LAZY fetching this may return an uninitialized proxy, and reading its state after the
	 * session closes can fail; ID_EMPRESA is non-null, so a link cannot be saved without a
	 * company.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_atv_tp_pt_cont_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * ID_ATIVO is nullable, which is why toString, equals and hashCode all allow a null ativo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ATIVO")
	@DinamycReportMethods(name = "Ativo")
	@ForeignKey(name = "FK_atv_tp_pt_cont_ativo")
	public Equipamento getAtivo() {
		return ativo;
	}

	public void setAtivo(Equipamento ativo) {
		this.ativo = ativo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")
	@DinamycReportMethods(name = "Tipo Ponto Controle")
	@ForeignKey(name = "FK_atv_tp_pt_cont_tp_pt_con")
	public TipoPontoControle getTipoPontoControle() {
		return tipoPontoControle;
	}

	public void setTipoPontoControle(TipoPontoControle tipoPontoControle) {
		this.tipoPontoControle = tipoPontoControle;
	}

	
	/**
	 * Optional reference: ID_COLETA_LIMITE may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLETA_LIMITE")
	@DinamycReportMethods(name = "Coleta Limite")
	@ForeignKey(name = "FK_atv_tp_pt_cont_col_lim")
	public Coleta getColetaLimite() {
		return coletaLimite;
	}

	public void setColetaLimite(Coleta coletaLimite) {
		this.coletaLimite = coletaLimite;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_MANUTENCAO_ATIVO_ATIVO")
	@DinamycReportMethods(name = "Plano Manutencao Ativo Ativo")
	@ForeignKey(name = "FK_atv_tp_pt_cont_plan_m_at_at")
	public PlanoManutencaoAtivoAtivo getPlanoManutencaoAtivoAtivo() {
		return planoManutencaoAtivoAtivo;
	}

	public void setPlanoManutencaoAtivoAtivo(PlanoManutencaoAtivoAtivo planoManutencaoAtivoAtivo) {
		this.planoManutencaoAtivoAtivo = planoManutencaoAtivoAtivo;
	}
	
	/**
	 * Reading ativo.getNome() on a lazy proxy may trigger a load, so calling this outside a
	 * session can fail.
	 */
	@Override
	public String toString() {
		// Example: ativo named "Bomba" and type description "Pressao" give "Bomba-Pressao"; with
		// an ativo but no type, only "Bomba"; with no ativo the result is "" even when a type is
		// set.
		String toString = "";
		if (this.ativo != null){
			toString += ativo.getNome();
			if (this.tipoPontoControle != null){
				toString +="-" + this.tipoPontoControle.getDescricao();
			}
		}
		return toString;
	}
	
	/**
	 * Only the ativo is compared. Identifier, type and plan are ignored, so two links of one
	 * equipment to different types are equal. Two links without an ativo are equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AtivoTipoPontoControle))
			return false;
		AtivoTipoPontoControle castOther = (AtivoTipoPontoControle) other;
			// Reads the other side through getAtivo() rather than its field, so a proxied other
			// instance still supplies its ativo; the comparison itself is delegated to
			// Equipamento.equals.
			return this.ativo == null ? castOther.getAtivo() == null : this.ativo.equals(castOther.getAtivo());
	}

	/**
	 * The hash uses only the ativo, matching equals.
	 */
	@Override
	public int hashCode() {
		// HashCodeBuilder accepts a null ativo without throwing, so links without an ativo all
		// share one hash, as equals requires.
		return new HashCodeBuilder().append(this.getAtivo()).toHashCode();
	}

}

/*
 * Maps a dep_fase_produtiva row as a JPA entity that links, within a RoteiroProducao, one
 * FaseProdutiva (faseProd) to another (faseProdDep), together with a percentual. Both phase
 * references point at the same entity type through separate join columns, so which setter receives
 * a phase decides its role. Equality and hash follow the generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="dep_fase_produtiva")
@DinamycReportClass(name = "Dep. Fase Produtiva")
public class DepFaseProdutiva implements Serializable{

	private Long identificador;
	private RoteiroProducao roteiroProducao;
	private FaseProdutiva faseProd;
	private FaseProdutiva faseProdDep;
	/**
	 * Starts at 0.0 to satisfy its not-null column, and the code places no range on it.
	 */
	private Double percentual = 0.0;

	
	@Id
	@Column(name="ID_dep_fase_produtiva", nullable=false)
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_dep_fase_produtiva")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@ManyToOne
	@JoinColumn(name="id_roteiro_producao")
	@DinamycReportMethods(name="Roteiro de Produção")
	@ForeignKey(name="FK_dep_fase_prod_rot_prod")
	public RoteiroProducao getRoteiroProducao() {
		return roteiroProducao;
	}
	public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
		this.roteiroProducao = roteiroProducao;
	}
	@DinamycReportMethods(name="Perc.")
	@Column(name="PERCENTUAL",scale=15,precision=2,nullable=false)
	public Double getPercentual() {
		return percentual;
	}
	public void setPercentual(Double percentual) {
		this.percentual = percentual;
	}
	
	@Override
	public boolean equals(Object other) {
		// The same-instance check comes first, so an unsaved object still equals itself.
		if (this == other) return true;
		if ( !(other instanceof DepFaseProdutiva) ) return false;
		DepFaseProdutiva castOther = (DepFaseProdutiva) other;
		// An object with no identifier equals only itself.
		if (castOther.getIdentificador()==null) return false;
		// The other identifier is set here. A null identifier on this side makes EqualsBuilder
		// return false. Example: identifiers 3 and 3 are equal, while 3 and 4 are not.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// The hash uses only the identifier, so all unsaved objects share one hash, and the value
		// changes when the identifier is first assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}	
	
	@ManyToOne
	@JoinColumn(name="id_fase_prod")
	@DinamycReportMethods(name="Fase Prod.")
	@ForeignKey(name="FK_dep_fase_prod_fase_prod")
	public FaseProdutiva getFaseProd() {
		return faseProd;
	}
	public void setFaseProd(FaseProdutiva faseProd) {
		this.faseProd = faseProd;
	}
	/**
	 * Uses its own join column, id_fase_prod_dep, so it may reference a different phase from
	 * faseProd. The code does not stop both from pointing at the same phase.
	 */
	@ManyToOne
	@JoinColumn(name="id_fase_prod_dep")
	@DinamycReportMethods(name="Fase Prod. Dep.")
	@ForeignKey(name="FK_dep_fase_prod_fase_pr_dep")
	public FaseProdutiva getFaseProdDep() {
		return faseProdDep;
	}
	public void setFaseProdDep(FaseProdutiva faseProdDep) {
		this.faseProdDep = faseProdDep;
	}
	
}

/*
 * Maps table bem_tipo_depreciacao, where each row pairs one Bem with one TipoDepreciacao and holds
 * a start date, a Double value and a Short column depr_totalmente. The table's unique key over
 * ID_TIPO_DEPRECIACAO and ID_BEM allows only one row per pair. Where that key exists in the
 * schema, a second row for the same Bem and TipoDepreciacao fails at the database when it is
 * inserted. Equality and hashing depend only on the generated identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "bem_tipo_depreciacao",
uniqueConstraints={
		@UniqueConstraint(
				name = "UNQ1_BEM_TIPO_DEPRECIACAO",
				columnNames = { "ID_TIPO_DEPRECIACAO", "ID_BEM" })})
@DinamycReportClass(name = "Tipo Depreciação de Bem")
public class BemTipoDepreciacao implements Serializable{
	
	private Long identificador;
	private TipoDepreciacao tipoDepreciacao;
	private Bem bem;
	private Date dataInicial;
	private Double valor = 0.0;
	// Starts at 0, so a new row stores 0 rather than null unless the setter is called.
	private Short deprTotalmente = 0;
	
	
	// nullable = false fits the generated key, which the sequence GEN_BEM_tipo_depreciacao assigns
	// on persist and which is null before that.
	@Id
	@Column(name = "ID_BEM_tipo_depreciacao", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_BEM_tipo_depreciacao", name = "sequence")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_tipo_depreciacao")
	@DinamycReportMethods(name = "Tipo Depreciação")
	@ForeignKey(name = "FK_bem_tp_tipo_dep")
	public TipoDepreciacao getTipoDepreciacao() {
		return tipoDepreciacao;
	}
	public void setTipoDepreciacao(TipoDepreciacao tipoDepreciacao) {
		this.tipoDepreciacao = tipoDepreciacao;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_bem")
	@DinamycReportMethods(name = "Bem")
	@ForeignKey(name = "FK_bem_tp_dep_bem")	
	public Bem getBem() {
		return bem;
	}
	public void setBem(Bem bem) {
		this.bem = bem;
	}
	
	// Only the calendar day survives storage, because TemporalType.DATE drops the time of day.
	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name = "valor", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	// Rows count as equal when their identificador values are equal through EqualsBuilder, and two
	// instances whose ids are both null are equal too. A null or differently typed argument fails
	// instanceof and yields false.
	@Override
	public boolean equals(Object obj){
		
		if (!(obj instanceof BemTipoDepreciacao)){
			return false;
		}
		
		BemTipoDepreciacao vo = (BemTipoDepreciacao) obj;
		
		return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		
	}
	
	// With HashCodeBuilder's 17 and 37, id 3 hashes to 17*37 + 3 = 632, so the hash changes once
	// persisting assigns the id.
	@Override
	public int hashCode(){
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Column(name = "depr_totalmente")
	@DinamycReportMethods(name = "Depr. Totalmente")
	public Short getDeprTotalmente() {
		return deprTotalmente;
	}

	public void setDeprTotalmente(Short deprTotalmente) {
		this.deprTotalmente = deprTotalmente;
	}
	
	

}

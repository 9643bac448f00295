/*
 * Maps cliente_tom_diarias_cte, a row that links one Cliente tomador to one GeracaoDiariasCte and
 * carries a total value together with the ItemClienteTomDiariasCte lines beneath it. The item list
 * is the inverse side; it cascades every operation and deletes orphans, so persisting or removing
 * this row does the same to its items. Equality is by the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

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
@Table(name = "cliente_tom_diarias_cte")
@DinamycReportClass(name = "Cliente tomador diarias Cte")
public class ClienteTomDiariasCte implements Serializable{
	
	private Long identificador;
	private Cliente clienteTomador;
	/**
	 * Starts at 0.0 because valor_total_diarias is declared not null; this class does not derive
	 * it from the items.
	 */
	private Double valorTotalDiarias = 0.0;

	private GeracaoDiariasCte geracaoDiariasCte;
	/**
	 * Each item's clienteTomDiariasCte property holds the foreign key, so an item added here must
	 * also point back to this row to be linked when saved.
	 */
	private List<ItemClienteTomDiariasCte> itemClienteTomDiariasCte = new ArrayList<ItemClienteTomDiariasCte>();
	
	@Id
	@Column(name = "ID_cliente_tom_diarias_cte")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cliente_tom_diarias_cte")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * No fetch type is given and the JPA default for many-to-one is eager, so the tomador and the
	 * geração load with this row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cliente_tomador")
	@DinamycReportMethods(name = "Cliente Tomador Cte")
	@ForeignKey(name="FK_cliente_tom_dia_cte_cl_tom")
	public Cliente getClienteTomador() {
		return clienteTomador;
	}
	
	public void setClienteTomador(Cliente clienteTomador) {
		this.clienteTomador = clienteTomador;
	}

	@ManyToOne
	@JoinColumn(name = "id_geracao_diarias_cte")
	@DinamycReportMethods(name = "Geracao Diarias Cte")
	@ForeignKey(name="FK_cliente_tom_dia_ger_d_cte")
	public GeracaoDiariasCte getGeracaoDiariasCte() {
		return geracaoDiariasCte;
	}
		
	public void setGeracaoDiariasCte(GeracaoDiariasCte geracaoDiariasCte) {
		this.geracaoDiariasCte = geracaoDiariasCte;
	}

	@Column(name = "valor_total_diarias", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor total de diarias")	
	public Double getValorTotalDiarias() {
		return valorTotalDiarias;
	}
	
	public void setValorTotalDiarias(Double valorTotalDiarias) {
		this.valorTotalDiarias = valorTotalDiarias;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ClienteTomDiariasCte)) {
			return false;
		}
		ClienteTomDiariasCte castOther = (ClienteTomDiariasCte) other;
		// Id-only equality: unsaved rows with null ids are equal to each other, and a null
		// argument fails the instanceof check above.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
		
	@Override
	public int hashCode() {
		// Matches equals by hashing only the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Loaded by its own select; with no fetch type set, the one-to-many default of lazy applies.
	 * Removing an item from the list deletes its row on flush.
	 */
	@OneToMany(mappedBy = "clienteTomDiariasCte")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Item Diarias Cte")
	@Fetch(FetchMode.SELECT)
	public List<ItemClienteTomDiariasCte> getItemClienteTomDiariasCte() {
		return itemClienteTomDiariasCte;
	}
	
	public void setItemClienteTomDiariasCte(List<ItemClienteTomDiariasCte> itemClienteTomDiariasCte) {
		this.itemClienteTomDiariasCte = itemClienteTomDiariasCte;
	}
	
}

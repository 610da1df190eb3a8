// Stand-in for final.exe, the outside program that SimplefxmlController.submit2 runs (stage 5).
// final INPUT MULT ADDER COMP SUB: list-schedules the operations of INPUT ("op a b out" lines, as loaddspapp
// writes them) under those unit counts, finds the storage variables and their lifetimes, makes the initial
// (left edge) register allocation and the final one under the constraint pairs of the face signature in
// temp/binary.txt, and writes beside INPUT: num.txt, registerallocation1/2.txt, color1/2.txt and the scheduled
// DFGs initscheduledfg.dot and finalscheduledfg.dot. Exits 1 on invalid entries.
#include <algorithm>
#include <fstream>
#include <iostream>
#include <set>
#include <string>
#include <vector>

struct operation { int op, a, b, out, step = 0; };

static int fail(const std::string& why) {
	std::cerr << "final: " << why << "\n";
	return 1;
}

static const char* symbol(int op) {
	static const char* symbols[] = {"", "+", "*", ">", "-", "<", "=="};
	return symbols[op];
}

// the unit each operator runs on: 0 multiplier, 1 adder, 2 comparator, 3 subtractor
static int unit(int op) {
	return op == 2 ? 0 : op == 1 ? 1 : op == 4 ? 3 : 2;
}

// the register of each variable, each to the lowest register that holds none of the variables that overlap it
// or share a constraint pair with it, in the order of their first cycle and number
static std::vector<int> allocate(int num, const std::vector<int>& first, const std::vector<int>& last,
		const std::set<std::pair<int, int>>& pairs) {
	std::vector<int> order(num), reg(num, -1);
	for (int v = 0; v < num; v++) order[v] = v;
	std::stable_sort(order.begin(), order.end(), [&](int x, int y) { return first[x] < first[y]; });
	for (int v : order) {
		for (int r = 0; reg[v] < 0; r++) {
			bool free = true;
			for (int u = 0; u < num && free; u++)
				if (reg[u] == r && ((first[u] <= last[v] && first[v] <= last[u]) || pairs.count({std::min(u, v), std::max(u, v)})))
					free = false;
			if (free) reg[v] = r;
		}
	}
	return reg;
}

static void write(const std::string& dir, int n, int num, int steps, const std::vector<int>& first,
		const std::vector<int>& last, const std::vector<int>& reg, const std::vector<operation>& ops,
		const std::vector<int>& producer) {
	int registers = num ? *std::max_element(reg.begin(), reg.end()) + 1 : 0;
	std::vector<std::vector<int>> held(registers, std::vector<int>(steps + 1, -1));
	for (int v = 0; v < num; v++)
		for (int c = first[v]; c <= last[v]; c++) held[reg[v]][c] = v;
	std::ofstream table(dir + "registerallocation" + std::to_string(n) + ".txt"), colours(dir + "color" + std::to_string(n) + ".txt");
	table << steps + 1 << "\n" << registers << "\n";
	for (int r = 0; r < registers; r++) {
		for (int c = 0; c <= steps; c++) table << (c ? " " : "") << held[r][c];
		table << "\n";
		colours << "hsl(" << r * 47 % 360 << ",80%,40%)\n";
	}

	std::string name = n == 1 ? "initscheduledfg" : "finalscheduledfg";
	std::ofstream dot(dir + name + ".dot");
	dot << "digraph " << name << " {\n  node [shape=circle];\n  { rank=same; step0 [shape=plaintext, label=\"Inputs\"];";
	for (int v = 0; v < num; v++)
		if (producer[v] < 0) dot << " in" << v << " [shape=plaintext, label=\"V" << v << "\"];";
	dot << " }\n";
	for (int s = 1; s <= steps; s++) {
		dot << "  { rank=same; step" << s << " [shape=plaintext, label=\"Step " << s << "\"];";
		for (size_t i = 0; i < ops.size(); i++)
			if (ops[i].step == s) dot << " op" << i << " [label=\"" << symbol(ops[i].op) << "\"];";
		dot << " }\n  step" << s - 1 << " -> step" << s << " [style=invis];\n";
	}
	for (size_t i = 0; i < ops.size(); i++)
		for (int v : std::set<int>{ops[i].a, ops[i].b})
			dot << "  " << (producer[v] < 0 ? "in" + std::to_string(v) : "op" + std::to_string(producer[v])) << " -> op" << i
				<< " [label=\"V" << v << " R" << reg[v] << "\"];\n";
	dot << "}\n";
}

int main(int argc, char** argv) {
	if (argc != 6) return fail("usage: final INPUT MULT ADDER COMP SUB");
	int count[4];
	for (int i = 0; i < 4; i++) {
		std::string s = argv[i + 2];
		if (s.empty() || s.size() > 9 || s.find_first_not_of("0123456789") != std::string::npos)
			return fail("the unit counts must be whole numbers");
		count[i] = std::stoi(s);
	}
	std::string input = argv[1], dir = input.substr(0, input.find_last_of('/') + 1);
	std::ifstream in(input);
	if (!in) return fail("cannot read " + input);
	std::vector<operation> ops;
	int num = 0;
	for (operation o; in >> o.op >> o.a >> o.b >> o.out;) {
		if (o.op < 1 || o.op > 6 || o.a < 0 || o.b < 0 || o.out < 0) return fail("unknown operation in " + input);
		if (count[unit(o.op)] == 0) return fail(std::string("no unit for the operation ") + symbol(o.op));
		ops.push_back(o);
		num = std::max({num, o.a + 1, o.b + 1, o.out + 1});
	}
	if (ops.empty()) return fail(input + " holds no operations");

	// list scheduling: at each step the ready operations in file order, up to the count of their unit
	std::vector<int> producer(num, -1), written(num, 0), lastread(num, -1);
	for (size_t i = 0; i < ops.size(); i++) producer[ops[i].out] = i;
	int steps = 0;
	for (size_t done = 0; done < ops.size();) {
		steps++;
		int used[4] = {0, 0, 0, 0};
		auto ready = [&](int v) { return producer[v] < 0 || (ops[producer[v]].step > 0 && ops[producer[v]].step < steps); };
		size_t before = done;
		for (operation& o : ops)
			if (!o.step && ready(o.a) && ready(o.b) && used[unit(o.op)] < count[unit(o.op)]) {
				o.step = steps;
				used[unit(o.op)]++;
				done++;
			}
		if (done == before) return fail("operations that can never be scheduled: a loop in " + input);
	}

	// lifetimes: written at step w (0 for an input), held in cycles w .. last read - 1, or in w alone
	std::vector<int> first(num), last(num);
	for (const operation& o : ops) {
		lastread[o.a] = std::max(lastread[o.a], o.step);
		lastread[o.b] = std::max(lastread[o.b], o.step);
	}
	for (int v = 0; v < num; v++) {
		first[v] = producer[v] < 0 ? 0 : ops[producer[v]].step;
		last[v] = lastread[v] > first[v] ? lastread[v] - 1 : first[v];
	}
	std::ofstream(dir + "num.txt") << num << "\n";

	// the signature: the 1s and 0s of the last line of temp/binary.txt, paired as generatehardsec pairs them
	std::ifstream binary("temp/binary.txt");
	std::string line, signature;
	while (std::getline(binary, line)) signature = line;
	int bits[2] = {0, 0};
	for (char c : signature)
		if (c != ' ' && c != '\r') bits[c == '1']++;
	std::set<std::pair<int, int>> pairs;
	for (int parity = 0; parity < 2; parity++)
		for (int i = parity; i < num && bits[parity] > 0; i += 2)
			for (int j = i + 2; j < num && bits[parity] > 0; j += 2, bits[parity]--) pairs.insert({i, j});

	write(dir, 1, num, steps, first, last, allocate(num, first, last, {}), ops, producer);
	write(dir, 2, num, steps, first, last, allocate(num, first, last, pairs), ops, producer);
	return 0;
}
